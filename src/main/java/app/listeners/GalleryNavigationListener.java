/*
 * Runs after an ad finishes and opens the next screen for the chosen gallery image, carrying over
 * the module, the image URL and the picked file path, then closes the gallery.
 */
package app.listeners;

import android.content.Intent;

import com.beltalio.imagegenerator.activity.AiProcessingActivity;
import com.beltalio.imagegenerator.activity.GalleryAlbumItemActivity;
import com.beltalio.imagegenerator.activity.RemoveObjectsActivity;
import com.beltalio.imagegenerator.models.GalleryImageItemModel;

import app.remote.AdManager;

public final class GalleryNavigationListener implements AdManager.AdCallback {
    public final GalleryAlbumItemActivity activity;
    public final GalleryImageItemModel model;

    public GalleryNavigationListener(GalleryAlbumItemActivity activity, GalleryImageItemModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onComplete() {
        Intent intent;
        // REMOVE_OBJECTS, in any letter case, goes to object removal; every other module goes to
        // AI processing.
        if (activity.module.equalsIgnoreCase("REMOVE_OBJECTS")) {
            intent = new Intent(activity, RemoveObjectsActivity.class);
        } else {
            intent = new Intent(activity, AiProcessingActivity.class);
        }
        intent.putExtra("module", activity.module);
        intent.putExtra("image_url", activity.imageUrl);
        intent.putExtra("SELECTED_PHOTOS", model.getFilePath());
        activity.startActivity(intent);
        activity.finish();
        // Called after finish so the slide animation applies to this closing transition.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
