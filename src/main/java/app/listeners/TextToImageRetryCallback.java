/*
 * After the ad closes, marks the ad as completed on the text-to-image result activity and then
 * calls its saveBitmap. The flag is set first, so saveBitmap sees it as true. Ad-shown events are
 * ignored.
 */
package app.listeners;

import app.remote.AdManager;

import com.beltalio.imagegenerator.activity.TextToImageResultActivity;

public final class TextToImageRetryCallback implements AdManager.CollageActionListener {
    public final TextToImageResultActivity activity;

    public TextToImageRetryCallback(TextToImageResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdShown() {

    }

    @Override
    public final void onAdClosed() {
        activity.adCompleted = true;
        activity.saveBitmap();
    }
}
