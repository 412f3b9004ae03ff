/*
 * Shows a bitmap given to setImageSource and keeps it in currentBitmap as the reference size for
 * export. The two filter setters share filterConfig and filterIntensity and always rebuild the
 * whole matrix from both, so changing one keeps the other. Saving runs getCurrentBitmap, then
 * drawShown, then toPhotoSize: the whole view is drawn, then the photo's rectangle is cut out and
 * scaled back to the source pixel size.
 */
package com.beltalio.imagegenerator.util.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.sticker.StickerView;
import brush.BrushView;
import filter.FilterAdjuster;

/**
 * The photo, fitted and centred, with a BrushView lying exactly over the photo's drawn bounds, so
 * stroke coordinates map onto the photo by a plain scale. Stickers are drawn over both; the photo
 * is shown through the colour filter of a FilterAdjuster config, at filterIntensity.
 */
public class PhotoEditorView extends StickerView {
    public final ImageView imageView;
    public final BrushView brushView;
    /**
     * Null until setImageSource runs; until then getCurrentBitmap returns null instead of drawing.
     */
    public Bitmap currentBitmap;
    public String filterConfig = "";
    public float filterIntensity = 1f;

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        // The brush's alignment rules name the image by id, so the image needs an id before the
        // brush is added.
        imageView.setId(View.generateViewId());
        // With adjusted bounds and wrap content, the ImageView takes the bitmap's aspect ratio, so
        // its edges are the photo's edges rather than empty margin.
        imageView.setAdjustViewBounds(true);
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParams.addRule(CENTER_IN_PARENT);
        addView(imageView, imageParams);
        brushView = new BrushView(context);
        // The four ALIGN rules below override MATCH_PARENT and pin each brush edge to the image's
        // matching edge.
        LayoutParams brushParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        brushParams.addRule(ALIGN_LEFT, imageView.getId());
        brushParams.addRule(ALIGN_TOP, imageView.getId());
        brushParams.addRule(ALIGN_RIGHT, imageView.getId());
        brushParams.addRule(ALIGN_BOTTOM, imageView.getId());
        addView(brushView, brushParams);
    }

    public void setImageSource(Bitmap bitmap) {
        currentBitmap = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    /**
     * The photo; in save mode, the photo as it will be saved: drawn with its colour filter, strokes
     * and stickers (main thread).
     */
    public Bitmap getCurrentBitmap() {
        // Example: a 4000x3000 photo shown at 1000x750 is drawn at view size, and the 1000x750
        // crop is scaled back up to 4000x3000.
        return saveMode && currentBitmap != null ? toPhotoSize(drawShown()) : currentBitmap;
    }

    /** The view as shown (main thread). */
    public Bitmap drawShown() {
        // Needs a laid-out view, since a width or height of 0 makes createBitmap throw.
        Bitmap shown = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(shown));
        return shown;
    }

    /** The photo's part of drawShown's picture, at the photo's own size. */
    public Bitmap toPhotoSize(Bitmap shown) {
        // The image's bounds are in this view's coordinates, as are the drawn bitmap's pixels, so
        // they pick out the photo exactly.
        Bitmap cropped = Bitmap.createBitmap(shown, imageView.getLeft(), imageView.getTop(), imageView.getWidth(), imageView.getHeight());
        return Bitmap.createScaledBitmap(cropped, currentBitmap.getWidth(), currentBitmap.getHeight(), true);
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
        imageView.setColorFilter(new ColorMatrixColorFilter(FilterAdjuster.colorMatrix(filterConfig, filterIntensity)));
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
        setFilterWithConfig(filterConfig);
    }

    public BrushView getBrushDrawingView() {
        return brushView;
    }
}
