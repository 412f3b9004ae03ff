/*
 * Opens the edit screen through PhotoEditorActivityTest's helpers and draws a magic-brush stroke
 * across the photo. It then adds the text "Hi", presses Save, and checks both the screen that
 * opens next and the file saved in MediaStore. The w360dp-h720dp qualifier fixes the screen size,
 * so the fractional stroke and sample positions land on the same pixels in every run.
 */
package com.beltalio.imagegenerator.activity;

import static com.beltalio.imagegenerator.activity.PhotoEditorActivityTest.GREY;
import static com.beltalio.imagegenerator.activity.PhotoEditorActivityTest.nextStarted;
import static com.beltalio.imagegenerator.activity.PhotoEditorActivityTest.open;
import static com.beltalio.imagegenerator.activity.PhotoEditorActivityTest.pixel;
import static com.beltalio.imagegenerator.activity.PhotoEditorActivityTest.stroke;
import static com.beltalio.imagegenerator.activity.PhotoEditorActivityTest.whiteTextAcrossTheMiddle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.widget.EditText;

import java.util.HashSet;
import java.util.Set;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The older edit screen as the photo picker opens it: with the SELECTED_PHOTOS file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class EditImageActivityTest {

    @Test
    public void magicBrushStrokeAndTextAreSavedThenTheFinalScreenOpens() throws Exception {
        EditImageActivity editor = open(EditImageActivity.class);
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        editor.findViewById(R.id.toolBrush).performClick();
        editor.magicBrushTab.performClick();
        // The stroke runs horizontally at a fifth of the view's height, from 10% to 90% of its
        // width, given as fractions the helper scales to the view.
        stroke(editor.drawingView, 0.1f, 0.2f, 0.9f, 0.2f);
        // The brush paints its pictures side by side: the stroke shows several of their colours.
        Set<Integer> colours = new HashSet<>();
        // Samples about every 1% of the width along the stroke, roughly 80 points, and collects
        // the distinct colours found.
        for (float x = 0.1f; x < 0.9f; x += 0.01f) {
            colours.add(pixel(editor, x, 0.2f));
        }
        // The untouched GREY background is dropped, so more than one remaining colour means the
        // stroke drew from more than one brush picture.
        colours.remove(GREY);
        assertEquals(true, colours.size() > 1);

        editor.findViewById(R.id.toolText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.textInput)).setText("Hi");
        dialog.findViewById(R.id.textDone).performClick();

        editor.btnSave.performClick();
        Intent next = nextStarted(editor);
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, editor.isFinishing());

        Cursor saved = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // moveToLast takes the most recently inserted row, which is the photo Save just wrote.
        saved.moveToLast();
        Bitmap photo = BitmapFactory.decodeFile(saved.getString(0));
        boolean painted = false;
        // Scans row 20 from x = 20 to 79 for any non-grey pixel, showing that the brush stroke
        // reached the saved file.
        for (int x = 20; x < 80; x++) {
            painted |= photo.getPixel(x, 20) != GREY;
        }
        assertEquals(true, painted);
        assertEquals(true, whiteTextAcrossTheMiddle(photo));
        // The pixel at (50, 90) lies below both the stroke and the text, so it must keep the
        // original grey.
        assertEquals(GREY, photo.getPixel(50, 90));
    }
}
