/*
 * Both bitmaps sit in public, non-final fields, so a caller can change a slot's chosen face in
 * place; nothing checks either for null.
 */
package com.beltalio.imagegenerator.models;

import android.graphics.Bitmap;

/**
 * One face slot of a face swap: the face found in the template and the face chosen for it.
 */
public class AddFaceItemModel {
    public Bitmap sourceBitmap;
    public Bitmap selectedBitmap;

    public AddFaceItemModel(Bitmap sourceBitmap, Bitmap selectedBitmap) {
        this.sourceBitmap = sourceBitmap;
        this.selectedBitmap = selectedBitmap;
    }
}
