/*
 * Custom View for a horizontal degree ruler. A touch gesture sets currentDegrees relative to where
 * the finger went down and tells the ScrollingListener about the start, each changed value, and
 * the end. onDraw shifts the ruler ticks against the fixed centre line so the current value always
 * sits in the middle.
 */
package com.beltalio.imagegenerator.features.filterscolor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ruler from -50 to 50 that the finger drags sideways; the whole width spans the range. The
 * listener is told when a drag starts, each new value, and when it ends.
 */
public class DegreeSeekBar extends View {
    public static final int MIN = -50;
    public static final int MAX = 50;

    public ScrollingListener scrollingListener;
    public int currentDegrees;
    /**
     * Value and x position at ACTION_DOWN; each move is measured from them, not from the last
     * move.
     */
    public int downDegrees;
    public float downX;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DegreeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
    }

    public void setScrollingListener(ScrollingListener listener) {
        scrollingListener = listener;
    }

    /** Moves the ruler without telling the listener. */
    public void setCurrentDegrees(int degrees) {
        // Values outside -50..50 are clamped, e.g. 80 becomes 50.
        currentDegrees = Math.max(MIN, Math.min(MAX, degrees));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downDegrees = currentDegrees;
                if (scrollingListener != null) {
                    scrollingListener.onScrollStart();
                }
                // Returning true claims the gesture so the move and up events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The full width covers 100 degrees. Example: on a 500 px view, dragging 100 px
                // right from 0 gives 0 + 100 * 100 / 500 = 20.
                int degrees = Math.round(downDegrees + (event.getX() - downX) * (MAX - MIN) / Math.max(1, getWidth()));
                degrees = Math.max(MIN, Math.min(MAX, degrees));
                // The listener hears only values that differ from the current one, so small moves
                // inside one degree send nothing.
                if (degrees != currentDegrees) {
                    setCurrentDegrees(degrees);
                    if (scrollingListener != null) {
                        scrollingListener.onScroll(degrees);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture also ends the scroll, so the listener always gets an end after a
            // start.
            case MotionEvent.ACTION_CANCEL:
                if (scrollingListener != null) {
                    scrollingListener.onScrollEnd();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One degree is width / 100 pixels, matching the drag scale in onTouchEvent.
        float step = getWidth() / (float) (MAX - MIN);
        float middle = getWidth() / 2f;
        float height = getHeight();
        for (int i = MIN; i <= MAX; i += 5) {
            // Ticks every 5 degrees move left as the value rises. Java's % keeps -25 and -50 at
            // zero, so all multiples of 25 get the taller tick.
            float x = middle + (i - currentDegrees) * step;
            canvas.drawLine(x, height * (i % 25 == 0 ? 0.45f : 0.6f), x, height * 0.8f, paint);
        }
        // The centre line marks the current value and stays fixed while the ticks move.
        canvas.drawLine(middle, height * 0.35f, middle, height * 0.9f, paint);
        canvas.drawText(String.valueOf(currentDegrees), middle, height * 0.3f, paint);
    }

    public interface ScrollingListener {
        void onScrollStart();

        void onScroll(int degrees);

        void onScrollEnd();
    }
}
