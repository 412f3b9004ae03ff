package com.beltalio.imagegenerator.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URISyntaxException;

import app.remote.LocalizedStrings;
import app.remote.UriPathResolver;
import app.remote.WatermarkHelper;
import base.DialogHost;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;

/**
 * The photo editor in its plainest form: shows the photo it is given and saves it to
 * Pictures/<app_name>/, then opens ShareActivity with the saved file. The photo is editBitmap, set
 * by the result screens, or the saved file named by the SELECTED_PHOTOS extra (recent photos).
 */
public class PhotoEditorActivity extends DialogHost {

    /** Static so the result screens can hand over a bitmap without putting it in the intent. */
    public static Bitmap editBitmap;
    public Bitmap photo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editor);
        String selectedPhoto = getIntent().getStringExtra("SELECTED_PHOTOS");
        photo = selectedPhoto != null ? BitmapFactory.decodeFile(selectedPhoto) : editBitmap;
        ((ImageView) findViewById(R.id.editorImage)).setImageBitmap(photo);
        TextView btnSave = findViewById(R.id.btnSave);
        btnSave.setText(LocalizedStrings.translate("save"));
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePhoto();
            }
        });
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The result screens say whether the watermark was removed; a recent photo has no extra, since
     * it was saved (and marked) once already.
     */
    public final void savePhoto() {
        Bitmap bitmap = photo;
        if (bitmap == null) return;
        if (!getIntent().getBooleanExtra("remove_watermark", true)) {
            bitmap = WatermarkHelper.addWatermark(this, bitmap);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "Image_" + System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + getString(R.string.app_name) + "/");
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String path = null;
        try {
            path = UriPathResolver.getPathFromUri(this, uri);
            // Without a file path there is nothing to share, so nothing is written.
            if (path != null) {
                OutputStream outputStream = getContentResolver().openOutputStream(uri);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                outputStream.close();
            }
        } catch (URISyntaxException | IOException e) {
            path = null;
        }
        // On a failed save the editor stays open, so the user can try again.
        if (path == null) {
            Toast.makeText(this, LocalizedStrings.translate("processing_error"), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("path", path);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
