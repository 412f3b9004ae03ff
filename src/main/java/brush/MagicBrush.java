/*
 * Builds one repeating shader per brush from a row of resource pictures. getShader decodes each
 * drawable and lays the pictures left to right on a single ARGB_8888 bitmap. That bitmap is as
 * wide as all the pictures together and as tall as the tallest one. The result is cached in
 * shader, so only the first call decodes anything.
 */
package brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Shader;

import java.util.List;

/**
 * A brush that paints with pictures: its pictures side by side make one tile, repeated along the
 * stroke. iconRes is its picture in the brush list.
 */
public class MagicBrush {
    public final int iconRes;
    public final List<Integer> drawables;
    public final Context context;
    public BitmapShader shader;

    public MagicBrush(int iconRes, List<Integer> drawables, Context context) {
        this.iconRes = iconRes;
        this.drawables = drawables;
        this.context = context;
    }

    /** The tile shader, made on first use. */
    public BitmapShader getShader() {
        if (shader == null) {
            int width = 0;
            // Starts at 1 so an empty list still yields a valid 1x1 tile. For example, pictures of
            // 40x30 and 60x50 make a 100x50 tile, and the shorter picture leaves transparent space
            // below it.
            int height = 1;
            Bitmap[] pictures = new Bitmap[drawables.size()];
            for (int i = 0; i < pictures.length; i++) {
                pictures[i] = BitmapFactory.decodeResource(context.getResources(), drawables.get(i));
                width += pictures[i].getWidth();
                height = Math.max(height, pictures[i].getHeight());
            }
            Bitmap tile = Bitmap.createBitmap(Math.max(1, width), height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(tile);
            int x = 0;
            for (Bitmap picture : pictures) {
                canvas.drawBitmap(picture, x, 0, null);
                x += picture.getWidth();
            }
            shader = new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        return shader;
    }
}
