/*
 * Sorts the activity's imageItems in the background by the given mode, then rebuilds the grid with
 * a fresh ListAlbumAdapter. Mode 0 sorts by name, 1 by getFileTime and 2 by lastModified, the last
 * two newest first; any other mode leaves the order unchanged. The loading dialog is shown in
 * onPreExecute and closed in onPostExecute, both on the UI thread.
 */
package photopicker;

import android.os.AsyncTask;
import android.view.View;

import com.beltalio.imagegenerator.features.featuresfoto.puzzle.photopicker.activity.PickImageActivity;

import java.util.Collections;

import photopicker2.ListAlbumAdapter;

public final class SortFilesTask extends AsyncTask {
    public final PickImageActivity activity;
    public final int sortMode;

    public SortFilesTask(PickImageActivity pickImageActivity, int i) {
        this.activity = pickImageActivity;
        this.sortMode = i;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        PickImageActivity pickImageActivity = this.activity;
        int i = this.sortMode;
        if (i == 0) {
            // Any exception from the name sort, such as a null name, is swallowed and the grid is
            // rebuilt from the list as it stands.
            try {
                Collections.sort(pickImageActivity.imageItems, new NameComparator());
            } catch (Exception unused) {
            }
        } else if (i == 1) {
            Collections.sort(pickImageActivity.imageItems, new DateComparator());
        } else if (i == 2) {
            Collections.sort(pickImageActivity.imageItems, new ModifiedDateComparator());
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        super.onPostExecute((Void) obj);
        PickImageActivity pickImageActivity = this.activity;
        // A new adapter is built on each run, and the activity is set as its listener so the
        // activity keeps receiving the adapter's callbacks.
        ListAlbumAdapter listAlbumAdapter = new ListAlbumAdapter(pickImageActivity, pickImageActivity.imageItems);
        pickImageActivity.adapter = listAlbumAdapter;
        listAlbumAdapter.listener = pickImageActivity;
        pickImageActivity.gridView.setAdapter(listAlbumAdapter);
        // The grid is hidden and shown again once the new adapter is set.
        pickImageActivity.gridView.setVisibility(View.GONE);
        pickImageActivity.gridView.setVisibility(View.VISIBLE);
        pickImageActivity.loadingDialog.dismiss();
    }

    @Override
    public final void onPreExecute() {
        this.activity.loadingDialog.show();
        super.onPreExecute();
    }
}
