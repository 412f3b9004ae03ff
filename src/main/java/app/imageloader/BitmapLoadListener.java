/*
 * A callback for an image loader; neither method has a default, so implementers must define both.
 */
package app.imageloader;

import android.graphics.Bitmap;

/** Hears one image load: when it starts, and the decoded bitmap. */
public interface BitmapLoadListener {
    void onStarted();

    void onBitmapLoaded(Bitmap bitmap);
}
