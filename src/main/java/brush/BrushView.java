/*
 * Records finger strokes as (path, paint) pairs and paints them in order on a separate canvas
 * layer. Each stroke's paint is a copy of the shared paint taken at touch down, so later colour or
 * size changes leave finished strokes unchanged. An eraser stroke uses CLEAR, and a magic stroke
 * uses the brush's shader. Undo and redo move whole strokes between the two lists, and a new
 * stroke empties the redo list. drawBrushStrokes renders the same strokes over a photo for saving.
 */
package brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Layer over the photo where the finger paints strokes. Each finished stroke is one layer; undo
 * moves the last layer to redoLayers and redo moves it back. In eraser mode a stroke clears the
 * strokes under it (the photo stays); with brush type 3 a stroke paints the magic brush's pictures.
 */
public class BrushView extends View {
    /**
     * The order of the list is the painting order, so a later eraser stroke clears only strokes
     * listed before it.
     */
    public final ArrayList<Pair<Path, Paint>> brushLayers = new ArrayList<>();
    public final ArrayList<Pair<Path, Paint>> redoLayers = new ArrayList<>();
    public final Paint paint = new Paint();
    public BrushChangeListener changeListener;
    public boolean drawingMode;
    /** 1 = marker: strokes are shown at half opacity over the photo, but stay opaque in drawBrushStrokes. */
    public int brushType;
    public boolean eraserMode;
    /** Stroke width that applyBrushSize gives the brush, set while the size bar is dragged. */
    public float brushEraserSize;
    /**
     * Read only at touch down, so a change takes effect from the next stroke.
     */
    public MagicBrush currentMagicBrush;
    /**
     * Set while a finger is down and null otherwise; onDraw paints it live after the finished
     * strokes.
     */
    public Path currentPath;
    public Paint currentPaint;
    public float lastX, lastY;

    public BrushView(Context context) {
        super(context);
        refreshBrush();
    }

    public void setBrushViewChangeListener(BrushChangeListener listener) {
        changeListener = listener;
    }

    /** Applies the stroke style and the type's opacity; size and colour are kept. */
    public void refreshBrush() {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // This is the view's alpha, not the paint's, so type 1 dims the whole layer on screen
        // while drawBrushStrokes still draws the strokes at full opacity.
        setAlpha(brushType == 1 ? 0.5f : 1f);
    }

    public void enableEraser() {
        // Turning on the eraser also turns on drawing; setBrushDrawingMode later turns the eraser
        // off again.
        eraserMode = true;
        drawingMode = true;
    }

    public void setBrushEraserSize(float size) {
        brushEraserSize = size;
    }

    public void setCurrentMagicBrush(MagicBrush brush) {
        currentMagicBrush = brush;
    }

    public void clearAll() {
        // The redo list is cleared too, so nothing can be redone after clearing.
        brushLayers.clear();
        redoLayers.clear();
        invalidate();
        if (changeListener != null) {
            changeListener.onViewRemoved();
        }
    }

    public void undo() {
        if (brushLayers.isEmpty()) {
            return;
        }
        // Strokes come off the end, so undo works from the newest; with no strokes, nothing
        // happens and the listener isn't called.
        redoLayers.add(brushLayers.remove(brushLayers.size() - 1));
        invalidate();
        if (changeListener != null) {
            changeListener.onViewRemoved();
        }
    }

    public void redo() {
        if (redoLayers.isEmpty()) {
            return;
        }
        // Redo takes back the most recently undone stroke first, reversing the undo order.
        brushLayers.add(redoLayers.remove(redoLayers.size() - 1));
        invalidate();
        if (changeListener != null) {
            changeListener.onViewAdd(this);
        }
    }

    /**
     * Returns base stretched to this view's size with every stroke drawn over it, in view
     * coordinates. Before layout the base's own size is used.
     */
    public Bitmap drawBrushStrokes(Bitmap base) {
        // For a 1080x1080 view and a 3000x3000 base, the result is 1080x1080 with the base scaled
        // down; before layout it is 3000x3000 and the strokes are not scaled.
        int width = getWidth() > 0 ? getWidth() : base.getWidth();
        int height = getHeight() > 0 ? getHeight() : base.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // A null source rect means the whole base is stretched to fill the result, even if the
        // aspect ratios differ.
        canvas.drawBitmap(base, null, new Rect(0, 0, width, height), null);
        // The strokes go on a layer above the drawn base, so CLEAR strokes clear only stroke
        // pixels and the photo shows through.
        int layer = canvas.saveLayer(null, null);
        // A copy of the list is iterated, so an undo or redo during the loop can't change it.
        for (Pair<Path, Paint> stroke : new ArrayList<>(brushLayers)) {
            canvas.drawPath(stroke.first, stroke.second);
        }
        canvas.restoreToCount(layer);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Strokes go on a layer of their own, so an eraser stroke clears strokes, not the photo.
        int saved = canvas.saveLayer(null, null);
        for (Pair<Path, Paint> layer : brushLayers) {
            canvas.drawPath(layer.first, layer.second);
        }
        if (currentPath != null) {
            canvas.drawPath(currentPath, currentPaint);
        }
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when not drawing lets the touch fall through to the views underneath.
        if (!drawingMode) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentPath.moveTo(x, y);
                // A copy of the shared paint, so this stroke keeps the size and colour it started
                // with.
                currentPaint = new Paint(paint);
                if (eraserMode) {
                    // The eraser check comes first, so in eraser mode a magic brush shader is
                    // never applied.
                    currentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                } else if (brushType == 3 && currentMagicBrush != null) {
                    currentPaint.setShader(currentMagicBrush.getShader());
                }
                if (changeListener != null) {
                    changeListener.onStartDrawing();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath == null) {
                    return false;
                }
                // The curve ends at the midpoint of the last and current points and uses the last
                // point as its control. For example, from (10,10) to (20,30) the end is (15,20).
                currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
                if (currentPath == null) {
                    return false;
                }
                // The path is closed off at the up point so the last stretch isn't lost.
                currentPath.lineTo(x, y);
                brushLayers.add(Pair.create(currentPath, currentPaint));
                // A new stroke discards the redo history.
                redoLayers.clear();
                currentPath = null;
                if (changeListener != null) {
                    changeListener.onStopDrawing();
                    // onStopDrawing is called before onViewAdd, and both come after the stroke is
                    // stored.
                    changeListener.onViewAdd(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled stroke is dropped and not stored as a layer.
                currentPath = null;
                break;
            default:
                // Other actions return before lastX and lastY are updated or a redraw is asked.
                return true;
        }
        // The point from the down is saved here, and the first move then curves from it.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
