/*
 * Confirmation handler for the image result screen: confirming sets the share-after-save flag and
 * then saves the image, while cancelling does nothing.
 */
package app.listeners;

import com.beltalio.imagegenerator.activity.ImageResultActivity;

import app.remote.AdManager;

public final class ImageResultCallback implements AdManager.CollageActionListener {
    public final ImageResultActivity activity;

    @Override
    public void onConfirmed() {
        // The flag is set first, so it is already true when saveImage runs.
        this.activity.shareAfterSave = true;
        this.activity.saveImage();
    }

    @Override
    public final void onCancelled() {
    }

    public ImageResultCallback(ImageResultActivity imageResultActivity) {
        this.activity = imageResultActivity;
    }
}
