/*
 * Supplies a bitmap together with a string key, each through a getter.
 */
package app.imageloader;

import android.graphics.Bitmap;

public interface BitmapSource {
    String getKey();
    Bitmap getBitmap();
}
