/*
 * onAdClosed sets downloadInProgress and shareAfterSave before calling saveImage. The order
 * matters because saveImage already sees both flags when it runs.
 */
package handlers;

import com.beltalio.imagegenerator.activity.ImageResultActivity;

import app.remote.AdManager;

/**
 * The ad shown before a download (download ad mode 1): once it has closed, or could not be shown,
 * the image is saved and the share screen follows directly.
 */
public final class DownloadPermissionListener implements AdManager.CollageActionListener {
    public final ImageResultActivity activity;

    public DownloadPermissionListener(ImageResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdClosed() {
        activity.downloadInProgress = true;
        activity.shareAfterSave = true;
        activity.saveImage();
    }
}
