/*
 * Has only static members and a private constructor. process may be called from any thread: it
 * posts a non-null bitmap with runOnUiThread, which runs the listener immediately when already on
 * the main thread.
 */
package image;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Hands a photo decoded from the picker back to the screen that asked for it, on its main thread.
 */
public final class SelectedImageHandler {

    /** What the screen hears back: the photo to use. */
    public interface OnImageSelectedListener {
        void onImageSelected(Bitmap bitmap);
    }

    private SelectedImageHandler() {
    }

    /** A photo that could not be decoded (null) is dropped. */
    public static void process(Activity activity, OnImageSelectedListener listener, Bitmap bitmap) {
        if (bitmap != null) {
            activity.runOnUiThread(() -> listener.onImageSelected(bitmap));
        }
    }
}
