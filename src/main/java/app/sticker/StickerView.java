/*
 * Draws a list of stickers above the layout's children, each through its own matrix, and turns
 * touches into selection, dragging and edit requests. A touch down over a sticker is intercepted
 * from the children, picks the topmost hit, and selects it. A second down on the selected sticker
 * within DOUBLE_TAP_MS counts as a request to edit it. Moves shift the selected sticker by the
 * finger's offset. A down on empty space clears the selection. The listener hears each of these
 * events, and the frame around the selected sticker is drawn only outside save mode.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout that draws stickers over its children. A tap on a sticker selects it (the handling
 * sticker), a drag moves it, a second tap on the selected one asks for it to be edited; a tap
 * elsewhere clears the selection. In save mode no selection frame is drawn.
 */
public class StickerView extends RelativeLayout {
    /**
     * Used as the maximum gap, in milliseconds, between two downs on the same selected sticker for
     * the second to count as an edit request.
     */
    public static final long DOUBLE_TAP_MS = 300;

    /**
     * List order is drawing order: later stickers are drawn on top and are hit first.
     */
    public final List<Sticker> stickers = new ArrayList<>();
    public Sticker handlingSticker;
    /** The last sticker that was selected; kept when the selection is cleared. */
    public Sticker lastHandlingSticker;
    public boolean saveMode;
    public OnStickerListener onStickerListener;
    public final Paint framePaint = new Paint();
    public float lastX, lastY;
    public long lastTapTime;
    public boolean dragged;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnStickerListener(OnStickerListener listener) {
        onStickerListener = listener;
    }

    /** Places the sticker in the middle, at most half the view's width, and selects it. */
    public void addSticker(Sticker sticker) {
        // Before layout the view is 0 by 0, so the sticker's own size stands in.
        float width = getWidth() > 0 ? getWidth() : sticker.getWidth();
        float height = getHeight() > 0 ? getHeight() : sticker.getHeight();
        // The scale never goes above 1, so a sticker is only ever shrunk to fit half the width.
        float scale = Math.min(1f, width / 2 / sticker.getWidth());
        sticker.matrix.setScale(scale, scale);
        // The sticker is centred. For a 1000x800 view and a 600x300 sticker, the scale is min(1,
        // 500/600) = 0.833, giving a 500x250 box moved by (250, 275).
        sticker.matrix.postTranslate((width - sticker.getWidth() * scale) / 2, (height - sticker.getHeight() * scale) / 2);
        sticker.owner = this;
        stickers.add(sticker);
        // A new sticker always becomes the selected one.
        setHandlingSticker(sticker);
        if (onStickerListener != null) {
            onStickerListener.onStickerShown(sticker);
        }
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    /**
     * The selection may be set to null, and lastHandlingSticker then still names the previous
     * sticker.
     */
    public void setHandlingSticker(Sticker sticker) {
        handlingSticker = sticker;
        if (sticker != null) {
            lastHandlingSticker = sticker;
        }
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    public Sticker getLastHandlingSticker() {
        return lastHandlingSticker;
    }

    /** Redraws after a sticker's look changed. */
    public void updateSticker(Sticker sticker) {
        invalidate();
    }

    public void setSaveMode(boolean saveMode) {
        this.saveMode = saveMode;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Stickers are drawn after the children, so they always sit above them.
        for (Sticker sticker : stickers) {
            if (!sticker.visible) {
                continue;
            }
            // save and restore keep one sticker's matrix from carrying over to the next.
            canvas.save();
            canvas.concat(sticker.matrix);
            sticker.draw(canvas, sticker.getAlpha());
            if (sticker == handlingSticker && !saveMode) {
                // The frame takes the item's color for StickerItem and opaque white for other
                // stickers; it is drawn in sticker coordinates, so it turns and scales with the
                // sticker.
                framePaint.setColor(sticker instanceof StickerItem ? ((StickerItem) sticker).color : 0xFFFFFFFF);
                canvas.drawRect(0, 0, sticker.getWidth(), sticker.getHeight(), framePaint);
            }
            canvas.restore();
        }
    }

    public Sticker findSticker(float x, float y) {
        // Searching from the end returns the topmost visible sticker under the point; hidden ones
        // are skipped.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            if (sticker.visible && sticker.contains(x, y)) {
                return sticker;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only a down over a sticker is taken from the children; every other touch goes through to
        // them as usual.
        return event.getActionMasked() == MotionEvent.ACTION_DOWN && findSticker(event.getX(), event.getY()) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Sticker sticker = findSticker(x, y);
                // Returning false on a miss means this gesture's later moves and up never arrive
                // here.
                if (sticker == null) {
                    if (handlingSticker != null) {
                        setHandlingSticker(null);
                        if (onStickerListener != null) {
                            onStickerListener.onSelectionCleared();
                        }
                    }
                    return false;
                }
                // The gap is measured against the last down on any sticker, but it counts only
                // when the same sticker is already selected.
                boolean secondTap = sticker == handlingSticker && event.getEventTime() - lastTapTime < DOUBLE_TAP_MS;
                // The time is stored on every hit, so with a third quick tap the gap to the second
                // is measured.
                lastTapTime = event.getEventTime();
                lastX = x;
                lastY = y;
                dragged = false;
                setHandlingSticker(sticker);
                if (onStickerListener != null) {
                    // An edit request replaces the usual selected and drag-started calls for that
                    // tap.
                    if (secondTap) {
                        onStickerListener.onStickerEditRequested(sticker);
                    } else {
                        onStickerListener.onStickerSelected(sticker);
                        onStickerListener.onDragStarted();
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (handlingSticker != null) {
                    // The offset goes after the existing matrix (postTranslate), so it moves the
                    // sticker in view pixels whatever its scale or turn.
                    handlingSticker.matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    dragged = true;
                    invalidate();
                    if (onStickerListener != null) {
                        // The listener gets the finger position in view coordinates, not the
                        // sticker's.
                        onStickerListener.onDragged(x, y);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (onStickerListener != null) {
                    // dragged is reset on each down, so onDragFinished follows only a gesture that
                    // moved.
                    if (dragged) {
                        onStickerListener.onDragFinished();
                    }
                    onStickerListener.onTouchReleased();
                }
                return true;
            default:
                // Other actions, such as a second finger, are consumed with no effect.
                return true;
        }
    }

    /** What the screen is told about the stickers. */
    public interface OnStickerListener {
        void onStickerShown(Sticker sticker);

        void onDragStarted();

        void onDragged(float x, float y);

        void onStickerHidden();

        void onDragFinished();

        void onZoomed(float x, float y);

        void onStickerSelected(Sticker sticker);

        void onZoomFinished();

        void onSelectionCleared();

        void onStickerEditRequested(Sticker sticker);

        void onFlipped();

        void onTouchReleased();
    }
}
