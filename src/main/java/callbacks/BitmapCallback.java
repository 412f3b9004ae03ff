/*
 * Hands a decoded bitmap back to whoever asked for it, through a single method.
 */
package callbacks;

import android.graphics.Bitmap;

/**
 * Receives a bitmap once it has been loaded.
 */
public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
