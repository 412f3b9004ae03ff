/*
 * Wraps a single scrollable child inside a ViewPager2 and decides, during each drag, whether the
 * pager or the child should handle it. On ACTION_DOWN it stops every ancestor from intercepting.
 * On a move past the touch slop it compares the movement along each axis. If the drag runs across
 * the pager's axis, it hands the gesture back to the ancestors. If the drag runs along the pager's
 * axis, the child keeps it only while the child can still scroll that way.
 */
package com.beltalio.imagegenerator.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

public class NestedScrollableHost extends FrameLayout {
    public int touchSlop = 0;
    public float downX = 0;
    public float downY = 0;

    public NestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // This is the platform's minimum distance in pixels before a movement counts as a drag. It
        // is scaled for screen density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View getChild() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * Walks up the view tree to the nearest ViewPager2. It returns null when there is none, and
     * then touches pass through untouched.
     */
    private ViewPager2 getParentViewPager() {
        ViewParent v = getParent();
        while (v instanceof View && !(v instanceof ViewPager2)) v = v.getParent();
        return v instanceof ViewPager2 ? (ViewPager2) v : null;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        final ViewPager2 parentViewPager = getParentViewPager();
        if (parentViewPager != null) {
            final int orientation = parentViewPager.getOrientation();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    // The request travels up the whole parent chain, so the pager cannot take the
                    // gesture before its direction is known.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    final float dX = ev.getX() - downX;
                    final float dY = ev.getY() - downY;
                    final boolean isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL;
                    // Halve the movement along the pager's axis so the child wins ties
                    final float sX = Math.abs(dX) * (isVpHorizontal ? .5f : 1f);
                    final float sY = Math.abs(dY) * (isVpHorizontal ? 1f : .5f);
                    // Nothing is decided until one scaled delta passes the slop. Small jitters
                    // keep the child in control.
                    if (sX > touchSlop || sY > touchSlop) {
                        // True when the drag runs across the pager's axis. For example, with a
                        // horizontal pager, dX=30 and dY=20 give sX=15 and sY=20. Then sY > sX, so
                        // interception is allowed again.
                        if (isVpHorizontal == (sY > sX)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            // A finger moving right (dX > 0) gives direction -1. That asks whether
                            // the child can still scroll toward its start.
                            final int direction = ((int) -Math.signum(isVpHorizontal ? dX : dY));
                            final boolean canScroll;
                            switch (orientation) {
                                case ViewPager2.ORIENTATION_HORIZONTAL:
                                    canScroll = getChild() != null && getChild().canScrollHorizontally(direction);
                                    break;
                                case ViewPager2.ORIENTATION_VERTICAL:
                                    canScroll = getChild() != null && getChild().canScrollVertically(direction);
                                    break;
                                default:
                                    throw new IllegalArgumentException();
                            }
                            if (canScroll) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                            } else {
                                getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                    }
                    break;
            }
        }
        // Only the disallow-intercept flag is changed here. The decision to intercept is still
        // left to FrameLayout.
        return super.onInterceptTouchEvent(ev);
    }
}
