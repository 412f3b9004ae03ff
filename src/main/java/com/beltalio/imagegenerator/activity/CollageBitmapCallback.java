/*
 * Receives a bitmap through the BitmapCallback interface and writes it into slot 0 of an array
 * that the caller shares.
 */
package com.beltalio.imagegenerator.activity;

import android.graphics.Bitmap;

import callbacks.BitmapCallback;

public final class CollageBitmapCallback implements BitmapCallback {

    public final Bitmap[] bitmaps;

    public CollageBitmapCallback(Bitmap[] holder) {
        this.bitmaps = holder;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        bitmaps[0] = bitmap;
    }
}
