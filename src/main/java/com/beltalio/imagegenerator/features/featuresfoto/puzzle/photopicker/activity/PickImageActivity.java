package com.beltalio.imagegenerator.features.featuresfoto.puzzle.photopicker.activity;

import android.content.Intent;

import com.beltalio.imagegenerator.features.featuresfoto.picker.PhotoPickerActivity;

import java.util.ArrayList;

/**
 * Collage photo picker in its plainest form: the single-photo grid, where each tap adds a photo.
 * With KEY_LIMIT_MAX_IMAGE photos, or on back with at least KEY_LIMIT_MIN_IMAGE, the paths go back
 * under KEY_DATA_RESULT with RESULT_OK. The collage flow itself is not here yet.
 */
public class PickImageActivity extends PhotoPickerActivity {
    public final ArrayList<String> picked = new ArrayList<>();

    @Override
    protected void onPhotoPicked(String path) {
        picked.add(path);
        if (picked.size() >= getIntent().getIntExtra("KEY_LIMIT_MAX_IMAGE", 9)) {
            returnPicked();
        }
    }

    @Override
    public void onBackPressed() {
        if (picked.size() >= getIntent().getIntExtra("KEY_LIMIT_MIN_IMAGE", 2)) {
            returnPicked();
        } else {
            super.onBackPressed();
        }
    }

    private void returnPicked() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("KEY_DATA_RESULT", picked));
        finish();
    }
}
