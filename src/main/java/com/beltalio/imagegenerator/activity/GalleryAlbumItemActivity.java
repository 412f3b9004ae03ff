/*
 * Shows the images of one album in a three-column grid and passes the selected image on when Next
 * is tapped. The images come from the static albumImages list, which must be filled before the
 * activity is created, while title, module and image_url come from intent extras. In
 * ACTIVITY_RESULT mode the selected file path is returned to the caller under "url"; otherwise an
 * interstitial ad is shown with a GalleryNavigationListener carrying the selection. The
 * nextClicked flag, reset in onResume, makes the Next handler act once per visit.
 */
package com.beltalio.imagegenerator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.remote.AdManager;
import app.remote.AppConfig;
import app.remote.LocalizedStrings;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.beltalio.imagegenerator.models.GalleryImageItemModel;

import java.util.ArrayList;

import listeners.FaceSwapListener;
import analytics.AnalyticsHelper;
import app.listeners.GalleryNavigationListener;
import app.adapter.GalleryAdapter;

public class GalleryAlbumItemActivity extends AppCompatActivity implements FaceSwapListener {

    public boolean nextClicked = false;

    public GalleryAdapter adapter;
    public String title;
    public String module;
    public String imageUrl;
    /**
     * Static, so it is shared across instances and outlives this activity; the adapter is built
     * from whatever it holds when onCreate runs.
     */
    public static ArrayList<GalleryImageItemModel> albumImages;
    public AnalyticsHelper tracker;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.preventScreenshots(getWindow());
        setContentView(R.layout.activity_gallery_album_item);
        tracker = new AnalyticsHelper(this);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        AdManager.loadNativeAd(R.layout.ad_unified_medium, this, findViewById(R.id.nativeAdLarge));

        // Extras are read without a null check, so the activity must be started with an extras
        // bundle.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        module = bundle.getString("module");
        imageUrl = bundle.getString("image_url");

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tracker.logEvent("GalleryAlbumItem","BACK");
                onBackPressed();
            }
        });

        findViewById(R.id.nextButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!nextClicked) {
                    tracker.logEvent("GalleryAlbumItem","NEXT");
                    nextClicked = true;
                    // When the adapter reports no selection (null), the tap has no further effect.
                    GalleryImageItemModel modelImageItem = adapter.getSelectedImage();

                    if (modelImageItem != null) {

                        // Case-insensitive match, so "activity_result" also takes this path; "url"
                        // is the same key GalleryActivity reads from its result data.
                        if (module.equalsIgnoreCase("ACTIVITY_RESULT")) {
                            Intent data = new Intent();
                            data.putExtra("url", modelImageItem.getFilePath());
                            setResult(Activity.RESULT_OK, data);
                            finish();
                        } else {
                            // Wraps this activity and the chosen item in a
                            // GalleryNavigationListener and hands it to the ad call under the
                            // "gallery" tag.
                            AdManager.showInterstitialAd(GalleryAlbumItemActivity.this, new GalleryNavigationListener(GalleryAlbumItemActivity.this, modelImageItem), "gallery");
                        }

                    }

                }

            }
        });

        ((TextView)findViewById(R.id.titleToolbar)).setText(title);

        RecyclerView itemImagesView = findViewById(R.id.album_photos_view);

        adapter = new GalleryAdapter(albumImages,this);
        // Span count 3 puts three images in each grid row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);

        itemImagesView.setLayoutManager(layoutManager);
        itemImagesView.setAdapter(adapter);
        itemImagesView.setItemAnimator(new DefaultItemAnimator());

        ((TextView) findViewById(R.id.nextButton)).setText(LocalizedStrings.translate("next"));

    }

    @Override
    public final void onItemClick(View v) {

    }

    @Override
    public final void onResume() {
        super.onResume();

        // Re-arms the Next button each time the screen comes back to the foreground.
        nextClicked = false;

    }

}
