/*
 * Shrinks ViewPager2 pages vertically by their distance from the centre: position 0 gives 1.0,
 * ±0.5 gives 0.9, ±1 gives 0.8, and ±2 gives 0.6.
 */
package com.beltalio.imagegenerator.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public final class ScalePageTransformer implements ViewPager2.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        final float scale = 0.8f + (1 - Math.abs(position)) * 0.2f;
        page.setScaleY(scale);
    }
}
