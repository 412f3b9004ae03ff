/*
 * View that draws a collage. addPiece and setPuzzleLayout each change state and call invalidate;
 * onDraw then maps piece i onto area i of the layout. Pieces beyond the layout's area count are
 * kept but not drawn, and areas without a piece stay empty.
 */
package com.beltalio.imagegenerator.features.featuresfoto.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.ArrayList;

import app.sticker.StickerView;

/**
 * The collage: each added piece fills the next area of the puzzle layout, centre-cropped, over the
 * view's background; the stickers (StickerView) lie on top.
 */
public class PuzzleView extends StickerView {
    public final ArrayList<Bitmap> pieces = new ArrayList<>();
    private PuzzleLayout puzzleLayout = new PuzzleLayout(1);
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, the view could skip onDraw and no piece would appear.
        setWillNotDraw(false);
    }

    public void setPuzzleLayout(PuzzleLayout layout) {
        this.puzzleLayout = layout;
        invalidate();
    }

    public void addPiece(Bitmap bitmap) {
        pieces.add(bitmap);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gap is 2 dp, converted to pixels with the screen density.
        float gap = getResources().getDisplayMetrics().density * 2;
        for (int i = 0; i < pieces.size() && i < puzzleLayout.getAreaCount(); i++) {
            Bitmap piece = pieces.get(i);
            RectF area = puzzleLayout.getArea(i, getWidth(), getHeight(), gap);
            // The part of the piece with the area's shape, around its centre
            float scale = Math.max(area.width() / piece.getWidth(), area.height() / piece.getHeight());
            int cropWidth = Math.round(area.width() / scale);
            int cropHeight = Math.round(area.height() / scale);
            int left = (piece.getWidth() - cropWidth) / 2;
            int top = (piece.getHeight() - cropHeight) / 2;
            canvas.drawBitmap(piece, new Rect(left, top, left + cropWidth, top + cropHeight), area, paint);
        }
    }
}
