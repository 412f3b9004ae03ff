// Stand-in for the Google Mobile Ads SDK, which can't be had here: there is no video to play.
package com.google.android.gms.ads;

public final class VideoController {
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
