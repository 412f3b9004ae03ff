package brush;

import android.app.Activity;

import com.beltalio.imagegenerator.util.view.PhotoEditorView;

/**
 * Brush settings of a PhotoEditorView's brush layer, as the screen sets them.
 */
public class BrushLayerManager {
    public final BrushView brushView;
    public BrushStateListener stateListener;

    public BrushLayerManager(Builder builder) {
        brushView = builder.photoEditorView.getBrushDrawingView();
    }

    public void setBrushType(int type) {
        brushView.brushType = type;
    }

    public void setBrushDrawingMode(boolean enabled) {
        brushView.drawingMode = enabled;
    }

    public void setBrushColor(int color) {
        brushView.paint.setColor(color);
    }

    public void setBrushSize(float size) {
        brushView.paint.setStrokeWidth(size);
    }

    public void refreshBrush() {
        brushView.refreshBrush();
    }

    public void clearAllViews() {
        brushView.clearAll();
        if (stateListener != null) {
            stateListener.onBrushRemoved(BrushLayerTag.BRUSH_DRAWING, 0);
        }
    }

    public static final class Builder {
        public final Activity activity;
        public final PhotoEditorView photoEditorView;

        public Builder(Activity activity, PhotoEditorView photoEditorView) {
            this.activity = activity;
            this.photoEditorView = photoEditorView;
        }
    }
}
