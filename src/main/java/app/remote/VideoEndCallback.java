/*
 * Video lifecycle callback whose video-end handler only calls the base implementation.
 */
package app.remote;

import com.google.android.gms.ads.VideoController;

public final class VideoEndCallback extends VideoController.VideoLifecycleCallbacks {
    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
