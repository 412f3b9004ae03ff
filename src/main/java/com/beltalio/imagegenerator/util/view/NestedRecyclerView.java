package com.beltalio.imagegenerator.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps horizontal drags inside this list and lets vertical drags go to the parent.
 */
public class NestedRecyclerView extends RecyclerView {
    public float lastX;
    public float lastY;
    public boolean isDragging;

    public NestedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Prevent the parent ScrollView from intercepting the touch event
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                isDragging = false;
                // Claim the gesture on down until its direction is clear.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                // The threshold is a fixed 10 pixels, not the system touch slop. Equal deltas
                // change nothing.
                float xDiff = Math.abs(event.getX() - lastX);
                float yDiff = Math.abs(event.getY() - lastY);
                // Limit scrolling to the specified direction
                if (xDiff > yDiff && xDiff > 10) {
                    // Scrolling horizontally enabled
                    isDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if (yDiff > xDiff && yDiff > 10) {
                    // Scrolling vertically disabled
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Allow the parent ScrollView to intercept the touch event after scrolling is finished
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * isDragging is cleared only on the next down, so after a horizontal drag every event reports
     * handled until then.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Return true if the RecyclerView is being scrolled
        return super.onTouchEvent(event) || isDragging;
    }
}
