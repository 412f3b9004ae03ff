/*
 * Writes each bitmap delivered through BitmapCallback into slot 0 of the caller's array, replacing
 * any earlier one.
 */
package com.beltalio.imagegenerator.activity;

import android.graphics.Bitmap;

import callbacks.BitmapCallback;

public final class EditBitmapCallback implements BitmapCallback {

    public final Bitmap[] bitmaps;

    public EditBitmapCallback(Bitmap[] holder) {
        this.bitmaps = holder;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        bitmaps[0] = bitmap;
    }
}
