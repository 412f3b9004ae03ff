/*
 * Wraps the colour in a ColorDrawable and sets it as the window background; a null window is
 * ignored.
 */
package ui;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Gives a dialog's window a plain background colour (0 = transparent), so the layout's own
 * rounded background shows.
 */
public final class WindowHelper {

    private WindowHelper() {
    }

    public static void setBackgroundColor(int color, Window window) {
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(color));
        }
    }
}
