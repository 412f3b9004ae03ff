/*
 * Only inflates the activity_restore_photos layout on create, on top of what DialogHost provides.
 */
package com.beltalio.imagegenerator.activity;

import android.os.Bundle;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;

import base.DialogHost;

public class RestorePhotosActivity extends DialogHost {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_restore_photos);
    }
}
