/*
 * Removes one picked image when its remove control is clicked. Each listener is built for one
 * thumbnail view and its item; it drops that view from the activity's container and the item from
 * selectedItems. The activity is then told to refresh its selection state.
 */
package photopicker;

import android.view.View;

import com.beltalio.imagegenerator.features.featuresfoto.puzzle.photopicker.activity.PickImageActivity;

import picker.PickedImageItem;

public final class RemoveImageClickListener implements View.OnClickListener {
    public final PickImageActivity activity;
    public final View view;
    public final PickedImageItem item;

    public RemoveImageClickListener(PickImageActivity activity2, View view2, PickedImageItem pickedImageItem) {
        this.activity = activity2;
        this.view = view2;
        this.item = pickedImageItem;
    }

    @Override
    public void onClick(View view2) {
        PickImageActivity activity2 = this.activity;
        activity2.container.removeView(this.view);
        activity2.selectedItems.remove(this.item);
        activity2.updateSelection();
    }
}
