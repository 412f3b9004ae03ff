/*
 * A holder class whose only member is BlurSource, which keeps the drawable a blurred background is
 * made from.
 */
package app.background;

import android.graphics.drawable.Drawable;

/** Collage backgrounds. */
public final class BackgroundList {

    /** A background made by blurring drawable (CollageBlurTask). */
    public static final class BlurSource {
        public final Drawable drawable;

        public BlurSource(Drawable drawable) {
            this.drawable = drawable;
        }
    }
}
