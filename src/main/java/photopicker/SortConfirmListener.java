/*
 * Handles a choice in a sort dialog for the image grid. Only index 0 has an effect: it stores 0 as
 * the sort mode and starts a SortFilesTask, which sorts imageItems by name in the background.
 */
package photopicker;

import android.content.DialogInterface;

import com.beltalio.imagegenerator.features.featuresfoto.puzzle.photopicker.activity.PickImageActivity;

public final class SortConfirmListener implements DialogInterface.OnClickListener {
    public final PickImageActivity activity;

    public SortConfirmListener(PickImageActivity pickImageActivity) {
        this.activity = pickImageActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (i == 0) {
            PickImageActivity pickImageActivity = this.activity;
            pickImageActivity.sortMode = i;
            new SortFilesTask(pickImageActivity, i).execute(new String[0]);
        }
    }
}
