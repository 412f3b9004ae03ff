/*
 * Shows the picture saved at the path extra and offers two ways out. Share sends it to another app
 * through a content URI from the app's FileProvider. Home returns to HomeActivity and clears the
 * screens stacked above it.
 */
package com.beltalio.imagegenerator.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;

import app.remote.LocalizedStrings;
import base.DialogHost;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;

/**
 * Shows the saved picture (extra "path") and shares it through the app's FileProvider; home goes
 * back to the home screen, closing the screens above it.
 */
public class ShareActivity extends DialogHost {

    public String path;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        path = getIntent().getStringExtra("path");
        ((ImageView) findViewById(R.id.sharedImage)).setImageBitmap(BitmapFactory.decodeFile(path));
        TextView btnShare = findViewById(R.id.btnShare);
        btnShare.setText(LocalizedStrings.translate("share"));
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePhoto();
            }
        });
        TextView btnHome = findViewById(R.id.btnHome);
        btnHome.setText(LocalizedStrings.translate("home"));
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShareActivity.this, HomeActivity.class);
                // CLEAR_TOP finishes every screen above an existing HomeActivity, and SINGLE_TOP
                // hands that instance the intent instead of creating a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /** The authority is the package name plus ".fileprovider", as EditRecentPhotoActivity uses. */
    public final void sharePhoto() {
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths the
        // provider is configured to share.
        Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
        // Lets the receiving app read the content URI for this share.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser asks the user to pick the target app on every share.
        startActivity(Intent.createChooser(shareIntent, LocalizedStrings.translate("share")));
    }
}
