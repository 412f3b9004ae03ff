/*
 * Gives a screen one place to set the brush of a PhotoEditorView. Each setter writes straight into
 * the shared BrushView or its paint. So a change reaches the next stroke, which copies the paint
 * at touch down, and leaves finished strokes alone. The brush layer, the parent and the filter
 * view all come from the one PhotoEditorView in the builder. Clearing empties the brush view and
 * reports zero layers to the state listener, if one is set.
 */
package brush;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.beltalio.imagegenerator.util.view.PhotoEditorView;

import java.util.ArrayList;

/**
 * Brush settings of a PhotoEditorView's brush layer, as the screen sets them; the views added over
 * the photo (the brush layer once it has strokes) for undo, the undone ones for redo; the view
 * that shows the colour filter.
 */
public class BrushLayerManager {
    public final BrushView brushView;
    public BrushStateListener stateListener;
    public final ViewGroup parentView;
    public final PhotoEditorView filterView;
    public final ArrayList<View> addedViews = new ArrayList<>();
    public final ArrayList<View> redoViews = new ArrayList<>();

    /**
     * parentView and filterView are the same PhotoEditorView object, held as two types.
     */
    public BrushLayerManager(Builder builder) {
        brushView = builder.photoEditorView.getBrushDrawingView();
        parentView = builder.photoEditorView;
        filterView = builder.photoEditorView;
    }

    public void setBrushType(int type) {
        // Type 1 gets half opacity only after refreshBrush runs; type 3 uses the magic brush.
        brushView.brushType = type;
    }

    /** Drawing on or off; either way the brush leaves eraser mode. */
    public void setBrushDrawingMode(boolean enabled) {
        brushView.drawingMode = enabled;
        brushView.eraserMode = false;
    }

    public void setBrushColor(int color) {
        // Colour and size go on the shared paint, which each new stroke copies, so earlier strokes
        // keep their own.
        brushView.paint.setColor(color);
    }

    public void setBrushSize(float size) {
        brushView.paint.setStrokeWidth(size);
    }

    public void applyBrushSize() {
        // brushEraserSize starts at 0f, and a stroke width of 0 draws one-pixel hairlines until a
        // size is set.
        setBrushSize(brushView.brushEraserSize);
    }

    public void refreshBrush() {
        brushView.refreshBrush();
    }

    public void clearAllViews() {
        brushView.clearAll();
        if (stateListener != null) {
            // The count is always 0, because clearAll drops every layer as well as the redo list.
            stateListener.onBrushRemoved(BrushLayerTag.BRUSH_DRAWING, 0);
        }
    }

    /**
     * The builder only carries the screen and the view; the manager reads the view from it.
     */
    public static final class Builder {
        public final Activity activity;
        public final PhotoEditorView photoEditorView;

        public Builder(Activity activity, PhotoEditorView photoEditorView) {
            this.activity = activity;
            this.photoEditorView = photoEditorView;
        }
    }
}
