/*
 * Sorts the activity's items list by last-modified time, newest first, on a background thread. The
 * loading dialog is shown before the sort and is only closed after the album view is refreshed.
 * onPreExecute and onPostExecute run on the UI thread, so only the sort itself runs off it.
 */
package photopicker;

import android.os.AsyncTask;

import com.beltalio.imagegenerator.features.featuresfoto.puzzle.photopicker.activity.PickImageActivity;

import java.util.Collections;

public final class ModifiedSortTask extends AsyncTask {
    public final PickImageActivity activity;

    public ModifiedSortTask(PickImageActivity pickImageActivity) {
        this.activity = pickImageActivity;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        // The list is sorted in place, so it should not be changed elsewhere until onPostExecute
        // runs.
        Collections.sort(this.activity.items, new ModifiedDateDescComparator());
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        super.onPostExecute((Void) obj);
        PickImageActivity pickImageActivity = this.activity;
        pickImageActivity.updateAlbums();
        pickImageActivity.loadingDialog.dismiss();
    }

    @Override
    public final void onPreExecute() {
        this.activity.loadingDialog.show();
        super.onPreExecute();
    }
}
