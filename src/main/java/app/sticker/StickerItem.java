/*
 * Draws either a bitmap or one line of text as a sticker, sized by whichever it has. A bitmap,
 * when one is set, takes precedence in the size and the drawing. For text, the bounds measured
 * once at construction fix the width and height. The measuring uses 40 dp type and the text's
 * colour, so later changes to the text would not resize the item. The third constructor reuses the
 * text path and also keeps the StickerData.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import app.stickerpicker.StickerAsset;
import dialog.TextData;
import sheets.StickerData;

/**
 * A sticker of the editors: a picture from the sticker assets, or a text (TextData, or StickerData
 * from the photo editor's sheet). color is the frame drawn round it while it is selected.
 */
public class StickerItem extends Sticker {
    /**
     * White by default; StickerView uses this colour for the selection frame.
     */
    public int color = Color.WHITE;
    public Bitmap bitmap;
    public TextData textData;
    public StickerData data;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Rect textBounds = new Rect();

    public StickerItem(Context context, StickerAsset asset) {
        // load returns null when the asset can't be read, and then the item falls back to text
        // sizing with no text set.
        bitmap = asset.load(context);
    }

    public StickerItem(Context context, TextData textData) {
        this.textData = textData;
        // The type size is 40 dp, so at density 2 it is 80 px.
        textPaint.setTextSize(40 * context.getResources().getDisplayMetrics().density);
        textPaint.setColor(textData.color);
        // Measured once here; getWidth and getHeight reuse these bounds.
        textPaint.getTextBounds(textData.text, 0, textData.text.length(), textBounds);
    }

    public StickerItem(Context context, StickerData data) {
        // The data goes through the TextData constructor for the paint and the measuring, and is
        // then also kept as data.
        this(context, (TextData) data);
        this.data = data;
    }

    @Override
    public int getWidth() {
        // For text, the size is at least 1, so empty text still gives a box that is not
        // zero-sized.
        return bitmap != null ? bitmap.getWidth() : Math.max(1, textBounds.width());
    }

    @Override
    public int getHeight() {
        return bitmap != null ? bitmap.getHeight() : Math.max(1, textBounds.height());
    }

    @Override
    public void draw(Canvas canvas, int alpha) {
        if (bitmap != null) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setAlpha(alpha);
            canvas.drawBitmap(bitmap, 0, 0, paint);
        } else if (textData != null) {
            textPaint.setAlpha(alpha);
            // Shifting by the negated bounds puts the text's top-left at (0,0). For example,
            // bounds top -30 puts the baseline at y = 30, and left 2 puts the text at x = -2.
            canvas.drawText(textData.text, -textBounds.left, -textBounds.top, textPaint);
        }
    }
}
