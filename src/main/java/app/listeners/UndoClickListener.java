/*
 * Undoes the latest step in the photo editor using the brush manager's added and redo view lists,
 * treating the last element of each as its top.
 */
package app.listeners;

import android.view.View;

import com.beltalio.imagegenerator.activity.PhotoEditorActivity;

import java.util.ArrayList;

import brush.BrushLayerManager;
import brush.BrushLayerTag;
import brush.BrushStateListener;
import brush.BrushView;

public final class UndoClickListener implements View.OnClickListener {
    public final PhotoEditorActivity activity;

    @Override
    public void onClick(View view) {
        BrushLayerManager brushLayerManager = this.activity.brushManager;
        ArrayList arrayList = brushLayerManager.addedViews;
        if (arrayList.size() > 0) {
            View view2 = (View) arrayList.get(arrayList.size() - 1);
            // A brush view on top is undone by the manager's brush view and stays on the added
            // list.
            if (view2 instanceof BrushView) {
                BrushView brushView = brushLayerManager.brushView;
                if (brushView != null) {
                    brushView.undo();
                }
                return;
            }
            // Otherwise the view is popped, detached from the parent and pushed on the redo list,
            // where RedoClickListener can re-attach it; the listener hears the new count first,
            // e.g. 2 after going from 3 to 2, and then the removed tag.
            arrayList.remove(arrayList.size() - 1);
            brushLayerManager.parentView.removeView(view2);
            brushLayerManager.redoViews.add(view2);
            BrushStateListener brushStateListener = brushLayerManager.stateListener;
            if (brushStateListener != null) {
                brushStateListener.onViewCountChanged(arrayList.size());
                Object tag = view2.getTag();
                // instanceof is already false for null, so the null check adds no case.
                if (tag != null && (tag instanceof BrushLayerTag)) {
                    brushLayerManager.stateListener.onBrushRemoved((BrushLayerTag) tag, arrayList.size());
                }
            }
        }
        arrayList.size();
    }

    public UndoClickListener(PhotoEditorActivity photoEditorActivity) {
        this.activity = photoEditorActivity;
    }
}
