/*
 * Redoes the latest undone step in the photo editor using the brush manager's redo and added view
 * lists, treating the last element of each as its top.
 */
package app.listeners;

import android.view.View;

import com.beltalio.imagegenerator.activity.PhotoEditorActivity;

import java.util.ArrayList;

import brush.BrushLayerManager;
import brush.BrushLayerTag;
import brush.BrushStateListener;
import brush.BrushView;

public final class RedoClickListener implements View.OnClickListener {
    public final PhotoEditorActivity activity;

    @Override
    public void onClick(View view) {
        BrushLayerManager brushLayerManager = this.activity.brushManager;
        ArrayList arrayList = brushLayerManager.redoViews;
        if (arrayList.size() > 0) {
            View view2 = (View) arrayList.get(arrayList.size() - 1);
            // When the top is a brush view, redo is delegated to the manager's brush view and the
            // entry stays on the redo list.
            if (view2 instanceof BrushView) {
                BrushView brushView = brushLayerManager.brushView;
                if (brushView != null) {
                    brushView.redo();
                }
                return;
            }
            // Otherwise the view is popped, re-attached to the parent and pushed on the added
            // list; the listener receives its tag and the new added count, e.g. 3 after going from
            // 2 to 3.
            arrayList.remove(arrayList.size() - 1);
            brushLayerManager.parentView.addView(view2);
            ArrayList arrayList4 = brushLayerManager.addedViews;
            arrayList4.add(view2);
            Object tag = view2.getTag();
            BrushStateListener brushStateListener = brushLayerManager.stateListener;
            if (brushStateListener != null && tag != null && (tag instanceof BrushLayerTag)) {
                brushStateListener.onBrushUpdated((BrushLayerTag) tag, arrayList4.size());
            }
        }
        arrayList.size();
    }

    public RedoClickListener(PhotoEditorActivity photoEditorActivity) {
        this.activity = photoEditorActivity;
    }
}
