/*
 * Names a picture by its path inside the app's assets and decodes it into a bitmap on each load
 * call, with no caching.
 */
package app.stickerpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * A sticker picture in the app's assets, named by its path there (for example
 * "sticker/emoji/1.png").
 */
public final class StickerAsset {
    public final String path;

    public StickerAsset(String path) {
        this.path = path;
    }

    /** The picture, or null when the asset can't be read. */
    public Bitmap load(Context context) {
        // try-with-resources closes the stream whether decoding succeeds or not.
        try (InputStream in = context.getAssets().open(path)) {
            // decodeStream returns null for data that is not an image, so a null result can come
            // from either branch.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
