/*
 * Bridges an ad step and the collage editor. When AdManager reports that the collage may open, it
 * starts CollageMakerActivity with the picked image list; a skip does nothing here.
 */
package photopicker;

import android.content.Context;
import android.content.Intent;

import app.remote.AdManager;

import com.beltalio.imagegenerator.activity.CollageMakerActivity;
import com.beltalio.imagegenerator.features.featuresfoto.puzzle.photopicker.activity.PickImageActivity;

import java.util.ArrayList;

public final class CollageLaunchCallback implements AdManager.CollageActionListener {
    public final PickImageActivity activity;
    public final ArrayList list;

    public CollageLaunchCallback(PickImageActivity pickImageActivity, ArrayList arrayList) {
        this.activity = pickImageActivity;
        this.list = arrayList;
    }

    @Override
    public final void onSkip() {
    }

    @Override
    public final void openCollage() {
        Context context = this.activity;
        Intent intent = new Intent(context, CollageMakerActivity.class);
        ArrayList arrayList = this.list;
        // The raw list travels as a string array list, so its elements must be strings, and the
        // receiver must read them under the same key.
        intent.putStringArrayListExtra("KEY_DATA_RESULT", arrayList);
        context.startActivity(intent);
    }
}
