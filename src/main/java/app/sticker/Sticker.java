/*
 * Base of everything placed on a StickerView. Position, scale and turn live in one matrix, which
 * maps the sticker's own box, from (0,0) to its width and height, into view coordinates. Drawing
 * and hit-testing both rely on that mapping. Subclasses supply only the size and the drawing, and
 * setting the opacity redraws the owning view.
 */
package app.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

/**
 * One sticker on a StickerView: drawn in its own coordinates through its matrix, with its own
 * opacity from 0 to 255, the range of the screens' opacity bars.
 */
public abstract class Sticker {
    public final Matrix matrix = new Matrix();
    public boolean visible = true;
    public int alpha = 255;
    /** The view the sticker was added to, redrawn when the opacity changes. */
    public View owner;

    public int getAlpha() {
        return alpha;
    }

    /**
     * The value is stored as given and is never clamped to 0..255 here; the owner is redrawn only
     * when one is set.
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        if (owner != null) {
            owner.invalidate();
        }
    }

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the sticker at (0,0) to (getWidth(), getHeight()) with the given opacity. */
    public abstract void draw(Canvas canvas, int alpha);

    /** True when the point, in view coordinates, lies on the sticker. */
    public boolean contains(float x, float y) {
        // The view point is mapped back through the inverted matrix into the sticker's own box.
        // For example, a translate of (100, 50) with scale 0.5 takes (150, 100) to (100, 100),
        // which is a hit if the sticker is at least 100 by 100.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // The edges count as inside.
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
    }
}
