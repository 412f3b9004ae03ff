/*
 * Returns a new bitmap of the input's size whose softness grows with radius.
 */
package app.imageblur;

import android.graphics.Bitmap;

/** A plain blur: the bitmap scaled down by radius and back up with filtering. */
public final class ImageBlurer {

    public static Bitmap blur(Bitmap bitmap, float radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // For a 1000×600 bitmap and radius 10 the middle step is 100×60; Math.max keeps each side
        // at least one pixel, and radius must be positive.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width / radius)),
                Math.max(1, Math.round(height / radius)), true);
        return Bitmap.createScaledBitmap(small, width, height, true);
    }
}
