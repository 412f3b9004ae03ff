package app.remote;

import android.graphics.Bitmap;

/**
 * Scales a photo to the size its caller worked out, with filtering.
 */
public final class ImageScaler {

    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
