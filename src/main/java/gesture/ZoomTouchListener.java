/*
 * Each touch event first updates the gesture mode and the drag anchor, both kept as fields on the
 * ZoomLayout. The same event then goes to the ScaleGestureDetector, whose own listener handles
 * pinching. Finally, while a gesture is active, the translation is clamped to the current scale
 * and both values are copied onto the layout's first child. The layout's fields are the only
 * state, and they are shared with whatever changes layout.scale.
 */
package gesture;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.beltalio.imagegenerator.util.view.ZoomLayout;

/**
 * Touches of a ZoomLayout: two fingers zoom its first child (through the layout's scale listener),
 * one finger drags it while zoomed in, kept within the child's bounds.
 */
public final class ZoomTouchListener implements View.OnTouchListener {
    /**
     * Modes start at 1. NONE means no gesture is active, so the child is not updated at the end of
     * onTouch.
     */
    public static final int NONE = 1;
    public static final int DRAG = 2;
    public static final int ZOOM = 3;

    public final ZoomLayout layout;
    public final ScaleGestureDetector detector;

    public ZoomTouchListener(ZoomLayout layout, ScaleGestureDetector detector) {
        this.layout = layout;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // At scale 1 or below, a one-finger touch leaves the mode unchanged, so no drag
                // starts while not zoomed in.
                if (layout.scale > 1.0f) {
                    layout.mode = DRAG;
                    // The anchor is the finger's offset from the current translation, and MOVE
                    // sets translation = finger minus anchor. For example, translateX 20 and a
                    // down at x 100 give lastTouchX 80; moving to x 130 gives translateX 50.
                    layout.lastTouchX = event.getX() - layout.translateX;
                    layout.lastTouchY = event.getY() - layout.translateY;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (layout.mode == DRAG) {
                    layout.translateX = event.getX() - layout.lastTouchX;
                    layout.translateY = event.getY() - layout.lastTouchY;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger switches to ZOOM, so MOVE stops translating while the pinch
                // runs.
                layout.mode = ZOOM;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                layout.mode = DRAG;
                // When one of two fingers lifts, the drag re-anchors on the other one (pointer 1
                // if pointer 0 lifted, otherwise pointer 0) so the picture does not jump.
                layout.lastTouchX = event.getX(event.getActionIndex() == 0 ? 1 : 0) - layout.translateX;
                layout.lastTouchY = event.getY(event.getActionIndex() == 0 ? 1 : 0) - layout.translateY;
                break;
            case MotionEvent.ACTION_UP:
                // The last finger up returns to NONE, which skips the child update below.
                layout.mode = NONE;
                break;
        }
        detector.onTouchEvent(event);
        View child = layout.getChildAt(0);
        if (child != null && layout.mode != NONE) {
            // Stops parent views from intercepting the rest of this gesture while zooming or
            // dragging.
            layout.getParent().requestDisallowInterceptTouchEvent(true);
            // At scale s the child may move (s - 1) / 2 of its size either way before an edge shows.
            float maxX = child.getWidth() * (layout.scale - 1) / 2;
            float maxY = child.getHeight() * (layout.scale - 1) / 2;
            // Example: a child 400 wide at scale 1.5 gives maxX 100, so translateX is held within
            // -100 to 100. At scale 1, maxX is 0 and the translation snaps back to 0.
            layout.translateX = Math.min(Math.max(layout.translateX, -maxX), maxX);
            layout.translateY = Math.min(Math.max(layout.translateY, -maxY), maxY);
            child.setScaleX(layout.scale);
            child.setScaleY(layout.scale);
            child.setTranslationX(layout.translateX);
            child.setTranslationY(layout.translateY);
        }
        // Returning true consumes every event, so the listener keeps receiving the whole gesture.
        return true;
    }
}
