/*
 * Inserts one JPEG row into MediaStore, reads back the DATA path stored for it, and opens
 * PhotoPickerActivity for a result. Tapping the first grid cell must finish the picker with
 * RESULT_OK and that same path in the SELECTED_PHOTOS extra.
 */
package com.beltalio.imagegenerator.features.featuresfoto.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {

    @Test
    public void tapReturnsThePickedPath() {
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, "a.jpg");
        photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Only metadata is written, no image bytes; the picker's first cell is this photo because
        // it is the only row.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        // The stored DATA column is the file path the picker is expected to hand back.
        Cursor row = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();

        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class,
                new android.content.Intent().putExtra("activity_result", true)).setup().get();
        GridView grid = picker.findViewById(R.id.photo_grid);
        // Passes no item view, so the grid's item-click listener must work from position 0 alone.
        grid.performItemClick(null, 0, 0);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(row.getString(0), shadowOf(picker).getResultIntent().getStringExtra("SELECTED_PHOTOS"));
    }
}
