/*
 * Shows one saved photo and offers a three-column grid of six tools for it. Each tool tap logs an
 * analytics event with the tool's code. The code then decides the next screen: the photo editor,
 * the share sheet, RemoveObjectsActivity, or AiProcessingActivity with the code passed as
 * "module". The photo path from the "path" extra is passed on as SELECTED_PHOTOS. The isSharing
 * flag stops repeated share taps from opening several choosers. It is set before sharePhoto and
 * cleared in onResume or when sharing throws.
 */
package com.beltalio.imagegenerator.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RecentToolAdapter;
import app.remote.AdManager;
import app.remote.AppConfig;
import app.remote.LocalizedStrings;

import analytics.AnalyticsHelper;
import base.DialogHost;
import listeners.FaceSwapListener;

import com.bumptech.glide.Glide;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.beltalio.imagegenerator.models.AIToolModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditRecentPhotoActivity extends DialogHost implements FaceSwapListener {

    public String photoPath;
    public AnalyticsHelper eventLogger;
    /**
     * Guards against opening the chooser twice. It is set true by both share paths before
     * sharePhoto and cleared in onResume when the user returns, or by the catch in sharePhoto.
     */
    public Boolean isSharing = false;
    public RecentToolAdapter toolsAdapter;
    public RecyclerView toolsRecycler;

    /**
     * FileProvider.getUriForFile needs a provider registered under the authority package name +
     * ".fileprovider" whose paths cover photoPath, and it throws otherwise. Any exception here is
     * caught and only resets isSharing, so the user sees no chooser and can tap again.
     */
    public final void sharePhoto() {
        try {
            Uri photoURI = FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".fileprovider", new File(photoPath));

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            // The shared text is the app name, a newline, and a store link built from this package
            // name.
            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(com.karumi.dexter.R.string.app_name) + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
            // Grants the receiving app read access to the content URI; without it the target could
            // not open the image stream.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (Exception e) {
            isSharing = false;
        }
    }

    @Override
    public final void onItemClick(View v) {
        // The tool is looked up by the adapter's selectedIndex, so the adapter must set that index
        // before calling back.
        AIToolModel tool = toolsAdapter.tools.get(toolsAdapter.selectedIndex);
        if (tool == null) {
            return;
        }
        String module = tool.getCode();

        eventLogger.logEvent("EDIT_RECENT_PHOTO", module);

        // Codes are compared case-insensitively, so for example "share" and "SHARE" take the same
        // branch.
        if (module.equalsIgnoreCase("EDIT_PHOTOS")) {
            Intent photoEditorActivity = new Intent(EditRecentPhotoActivity.this, PhotoEditorActivity.class);
            photoEditorActivity.putExtra("SELECTED_PHOTOS", photoPath);
            startActivity(photoEditorActivity);
            // finish() removes this screen, so going back from the editor does not return here.
            finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else if (module.equalsIgnoreCase("share")) {
            if (isSharing) {
                return;
            }
            isSharing = true;
            sharePhoto();
        } else {
            // Every code not handled above goes to a processing screen: "REMOVE_OBJECTS" gets its
            // own activity and all others, for example "ENHANCE_PHOTOS", go to
            // AiProcessingActivity with the code as "module".
            Intent aiProcessingScreen = null;

            if (module.equalsIgnoreCase("REMOVE_OBJECTS")) {
                aiProcessingScreen = new Intent(EditRecentPhotoActivity.this, RemoveObjectsActivity.class);
            } else {
                aiProcessingScreen = new Intent(EditRecentPhotoActivity.this, AiProcessingActivity.class);
            }

            aiProcessingScreen.putExtra("module", module);
            aiProcessingScreen.putExtra("image_url", "");
            // The local file path travels in SELECTED_PHOTOS alongside the module code.
            aiProcessingScreen.putExtra("SELECTED_PHOTOS", photoPath);
            startActivity(aiProcessingScreen);
            finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_recent_photo);
        AppConfig.preventScreenshots(getWindow());
        eventLogger = new AnalyticsHelper(this);

        ViewGroup frameLayout = findViewById(R.id.nativeAdLarge);
        AdManager.showNativeAd(R.layout.ad_unified_medium, this, frameLayout);

        // The same path is loaded for the preview here and passed to every tool screen.
        photoPath = getIntent().getStringExtra("path");

        Glide.with(this)
                .load(photoPath)
                .centerCrop()
                .into((ImageView) findViewById(R.id.galleryImage));

        toolsRecycler = findViewById(R.id.rvResultTools);
        List<AIToolModel> toolList = new ArrayList<>();

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.ivShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSharing) {
                    return;
                }
                eventLogger.logEvent("EDIT_RECENT_PHOTO", "SHARE");
                isSharing = true;
                sharePhoto();
            }
        });

        TextView titleTextView = findViewById(R.id.titleToolbar);
        titleTextView.setText(LocalizedStrings.translate("edit_photo"));


        // Each entry pairs a translated label with the code that onItemClick compares, and an
        // icon; the order here is the grid order.
        toolList.add(new AIToolModel(LocalizedStrings.translate("edit"), "EDIT_PHOTOS", R.drawable.ic_edit));
        toolList.add(new AIToolModel(LocalizedStrings.translate("enhance"), "ENHANCE_PHOTOS", R.drawable.ic_enhance));
        toolList.add(new AIToolModel(LocalizedStrings.translate("rembg"), "REMOVE_BG", R.drawable.ic_rembg));
        toolList.add(new AIToolModel(LocalizedStrings.translate("remove_objects"), "REMOVE_OBJECTS", R.drawable.ic_remobjects));
        toolList.add(new AIToolModel(LocalizedStrings.translate("restore"), "RESTORE_PHOTOS", R.drawable.ic_restore_new));
        toolList.add(new AIToolModel(LocalizedStrings.translate("colorize"), "COLORIZE_PHOTOS", R.drawable.ic_colorize));

        toolsAdapter = new RecentToolAdapter(toolList, this);
        // Three columns give two rows for the six tools.
        toolsRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        toolsRecycler.setItemAnimator(new DefaultItemAnimator());
        toolsRecycler.setAdapter(toolsAdapter);

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Returning from the share chooser lands here, so the share button works again.
        isSharing = false;
    }
}
