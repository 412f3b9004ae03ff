/*
 * Full-screen ad callback that closes the loading dialog on every outcome and keeps the static
 * AppOpenAdManager.isAdShowing in step with it: true once the ad is on screen, false once it is
 * dismissed or fails to show.
 */
package app.remote;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdDismissCallback extends FullScreenContentCallback {
    public final LoadingDialog loadingDialog;
    public AdDismissCallback(LoadingDialog loadingDialog){
        this.loadingDialog = loadingDialog;
    }
    @Override
    public void onAdDismissedFullScreenContent() {
        AppOpenAdManager.isAdShowing = false;
        loadingDialog.dismiss();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AppOpenAdManager.isAdShowing = false;
        loadingDialog.dismiss();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // The dialog is closed on show as well, since the ad now covers the screen.
        loadingDialog.dismiss();
        AppOpenAdManager.isAdShowing = true;
    }
}
