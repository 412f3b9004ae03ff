/*
 * Stretches or shrinks a bitmap to the given width and height, with filtering.
 */
package app.remote;

import android.graphics.Bitmap;

/**
 * Scales a bitmap to an exact size.
 */
public final class ImageScaler {
    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
