/*
 * Applies the album sort chosen in a dialog. Index 0 sorts items by name, 1 by last-modified time
 * in a background task, and 2 by getFileTime; each of these stores its index in sortMode, and any
 * other index changes nothing. The dialog is dismissed in all cases.
 */
package photopicker;

import android.content.DialogInterface;
import android.util.Log;

import com.beltalio.imagegenerator.features.featuresfoto.puzzle.photopicker.activity.PickImageActivity;

import java.util.Collections;

public final class SortDialogListener implements DialogInterface.OnClickListener {
    public final PickImageActivity activity;

    public SortDialogListener(PickImageActivity pickImageActivity) {
        this.activity = pickImageActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PickImageActivity pickImageActivity = this.activity;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    pickImageActivity.sortMode = i;
                    // Options 0 and 2 sort on the UI thread and refresh the albums at once, while
                    // option 1 leaves updateAlbums to ModifiedSortTask.onPostExecute after its
                    // background sort.
                    Collections.sort(pickImageActivity.items, new DateSortComparator());
                    pickImageActivity.updateAlbums();
                    Log.e("TAG", "showDialogSortAlbum by Date");
                }
            } else {
                pickImageActivity.sortMode = i;
                new ModifiedSortTask(pickImageActivity).execute(new String[0]);
                Log.e("TAG", "showDialogSortAlbum by Size");
            }
        } else {
            pickImageActivity.sortMode = i;
            Collections.sort(pickImageActivity.items, new NameSortComparator());
            pickImageActivity.updateAlbums();
            Log.e("TAG", "showDialogSortAlbum by NAME");
        }
        pickImageActivity.sortDialog.dismiss();
    }
}
