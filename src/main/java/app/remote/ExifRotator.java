package app.remote;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Turns a decoded photo upright by the rotation its EXIF data asks for.
 */
public final class ExifRotator {

    /** Returns the bitmap itself for 0 degrees, else a new bitmap turned clockwise by degrees. */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
