/*
 * Activity for picking one photo. onCreate reads every picture path from MediaStore on the UI
 * thread, newest first, and shows them in a grid with Glide. The same paths list backs both the
 * adapter and the click listener, so a tapped position always maps to the path shown there.
 * onPhotoPicked then passes that path on, wrapped in a Photo.
 */
package com.beltalio.imagegenerator.features.featuresfoto.picker;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;

import java.util.ArrayList;
import java.util.List;

import app.picker.PhotoPickerCallback;
import media.Photo;

/**
 * Single-photo picker: a grid of the device's pictures, newest first. A tap hands the picked file
 * path to PhotoPickerCallback, which returns it under "SELECTED_PHOTOS" with RESULT_OK
 * ("activity_result") or runs the tool the extras name.
 */
public class PhotoPickerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        // The query runs once in onCreate, so photos added later appear only when the activity is
        // created again.
        final List<String> paths = loadPhotoPaths();
        GridView grid = findViewById(R.id.photo_grid);
        // Resource 0 is passed because getView is overridden and never inflates a layout.
        grid.setAdapter(new ArrayAdapter<String>(this, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled ImageView is reused; anything else is replaced by a new one.
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                int size = ((GridView) parent).getColumnWidth();
                // The height is set to the column width, so every cell is square.
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Glide loads the file path into the cell; with a recycled view it replaces the
                // earlier request.
                Glide.with(image).load(getItem(position)).into(image);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPhotoPicked(paths.get(position));
            }
        });
    }

    /** The tapped photo goes where the starting extras say (PhotoPickerCallback). */
    protected void onPhotoPicked(String path) {
        new PhotoPickerCallback(this, new Photo(path)).onConfirmed();
    }

    /** Paths of the pictures in MediaStore; empty when there are none or reading is not allowed. */
    private List<String> loadPhotoPaths() {
        List<String> paths = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        // Try-with-resources closes the cursor, and a null cursor (query failure) is skipped both
        // there and in the loop.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } catch (SecurityException e) {
            // Without the storage permission the grid stays empty.
        }
        return paths;
    }
}
