/*
 * Collects bitmaps as an image loader delivers them, scales down large ones, and once the list
 * passed in holds the expected number, fills the collage's puzzle view with them. The activity,
 * the list and the count are fixed at construction, and the list is appended to on every delivery.
 * After each delivery the callback removes itself from the activity's pending callbacks and shows
 * the tools layout.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.beltalio.imagegenerator.activity.CollageMakerActivity;
import com.beltalio.imagegenerator.features.featuresfoto.puzzle.PuzzleView;

import java.util.ArrayList;
import java.util.Iterator;

import app.imageloader.BitmapLoadListener;
import app.remote.ImageScaler;

public final class CollageBitmapCallback implements BitmapLoadListener {
    public final int expectedCount;
    public final CollageMakerActivity activity;
    public final ArrayList bitmaps;

    @Override
    public final void onStarted() {
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        int i;
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // i records orientation: 1 when landscape, 0 for portrait or square, so the divisor below
        // is always the shorter side.
        if (width > height) {
            i = 1;
        } else {
            i = 0;
        }
        // Scale down so that the shorter side is at most 1920 px
        if (1920 < Math.min(height, width)) {
            float f2 = 1920.0f;
            if (i == 0) {
                f2 /= width;
            } else {
                f2 /= height;
            }
            // Example: 4000x3000 is landscape, so f2 = 1920/3000 = 0.64 and the result is
            // 2560x1920.
            bitmap = ImageScaler.resize(bitmap, (int) (((float) width) * f2), (int) (((float) height) * f2));
        }
        this.bitmaps.add(bitmap);
        int size = this.bitmaps.size();
        int i2 = this.expectedCount;
        int i3 = 0;
        CollageMakerActivity collageMakerActivity = this.activity;
        // Only the delivery that brings the list to exactly expectedCount places pieces; since a
        // bitmap was just added, i2 is at least 1 here, so the modulo below never divides by zero.
        if (size == i2) {
            if (collageMakerActivity.selectedPhotos.size() < this.activity.puzzleLayout.getAreaCount()) {
                // Fewer photos than areas: repeat the loaded bitmaps
                while (i3 < this.activity.puzzleLayout.getAreaCount()) {
                    PuzzleView puzzleView = collageMakerActivity.puzzleView;
                    // Cycling with i3 % i2: two bitmaps and five areas give indices 0, 1, 0, 1, 0.
                    puzzleView.addPiece((Bitmap) this.bitmaps.get(i3 % i2));
                    i3++;
                }
            } else {
                PuzzleView puzzleView2 = collageMakerActivity.puzzleView;
                ArrayList arrayList = this.bitmaps;
                puzzleView2.getClass();
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    puzzleView2.addPiece((Bitmap) it.next());
                }
                puzzleView2.postInvalidate();
            }
        }
        // Runs on every delivery, not only the one that completes the set.
        collageMakerActivity.loadCallbacks.remove(this);
        collageMakerActivity.toolsLayout.setVisibility(View.VISIBLE);
    }

    public CollageBitmapCallback(CollageMakerActivity collageMakerActivity, ArrayList arrayList, int i) {
        this.activity = collageMakerActivity;
        this.bitmaps = arrayList;
        this.expectedCount = i;
    }
}
