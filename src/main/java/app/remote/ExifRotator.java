/*
 * Turns a bitmap by a number of degrees through a Matrix, and converts dp values to screen pixels
 * using the display density.
 */
package app.remote;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Turns a bitmap by the rotation its EXIF data asks for; converts dp to pixels.
 */
public final class ExifRotator {
    /** Returns the same bitmap when degrees is 0, else a turned copy. */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        // A turn of 0 makes no new bitmap, so the caller gets back the very object it passed in.
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The copy covers the whole source, and the last argument asks for filtering, which
        // smooths the turned pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static int dpToPx(Context context, int dp) {
        // For example, 10 dp at density 1.5 gives 15 px, and 3 dp gives 4.5, which rounds to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
