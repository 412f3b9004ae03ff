/*
 * Shows a one-time tips screen for an editing module named by the "module" extra. onCreate picks a
 * title, two descriptions and an asset folder for that module. It then builds five good and five
 * bad example image URLs under the CDN tips path and shows them in two horizontal lists. The "got
 * it" button turns off the module's first-run flag in AppConfig and in shared preferences. It then
 * opens GalleryActivity with the same module and image URL and finishes this screen.
 */
package com.beltalio.imagegenerator.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.GoodBadExampleAdapter;
import app.remote.AppConfig;
import app.remote.LocalizedStrings;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

public class TipsActivity extends AppCompatActivity {
    /**
     * Built when the instance is created, so it uses whatever AppConfig.cdnBaseUrl holds at that
     * moment.
     */
    public final String cdnBaseUrl = AppConfig.cdnBaseUrl + "tips/";
    public RecyclerView goodPhotosRecycler, badPhotosRecycler;
    public String imageUrl, moduleName;
    /**
     * Holds the editor used by the "got it" button; commit there writes the first-run flag.
     */
    public SharedPreferences.Editor prefsEditor;
    public final ArrayList<String> goodPhotoUrls = new ArrayList<>();
    public final ArrayList<String> badPhotoUrls = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppConfig.preventScreenshots(getWindow());

        setContentView(R.layout.activity_tips);
        goodPhotosRecycler = findViewById(R.id.good_photo_rv);
        badPhotosRecycler = findViewById(R.id.bad_photo_rv);
        prefsEditor = getSharedPreferences("sharedPrefs", MODE_PRIVATE).edit();

        // Called during onCreate, so this sets the transition used when this screen enters.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        // The launching intent must carry extras with a non-null "module" string. getString on
        // null extras, or a switch on a null String, throws NullPointerException. A missing
        // "image_url" becomes the empty string.
        Bundle bundle = getIntent().getExtras();

        moduleName = bundle.getString("module");
        imageUrl = bundle.getString("image_url", "");

        String tipsTitle = "";

        // An unknown module keeps the empty title and messages and falls back to the "restore"
        // folder.
        String badPhotoMessage = "", goodPhotoMessage = "", assetsFolder = "restore";

        switch (moduleName) {
            case "ENHANCE_PHOTOS":
                tipsTitle = LocalizedStrings.translate("enhance_tips");
                goodPhotoMessage = LocalizedStrings.translate("blurry_and_low_quality_images");
                badPhotoMessage = LocalizedStrings.translate("high_quality_images");
                assetsFolder = "enhance";
                break;

            case "TOONIFY_PHOTOS":
                tipsTitle = LocalizedStrings.translate("toonify_tips");
                goodPhotoMessage = LocalizedStrings.translate("photos_with_faces");
                badPhotoMessage = LocalizedStrings.translate("photos_without_faces");
                assetsFolder = "toonify";
                break;

            case "RESTORE_PHOTOS":
                tipsTitle = LocalizedStrings.translate("restore_tips");
                goodPhotoMessage = LocalizedStrings.translate("old_photos_with_scratches");
                badPhotoMessage = LocalizedStrings.translate("high_quality_images");
                assetsFolder = "restore";
                break;

            case "COLORIZE_PHOTOS":
                tipsTitle = LocalizedStrings.translate("colorize_tips");
                goodPhotoMessage = LocalizedStrings.translate("use_photos_without_color");
                badPhotoMessage = LocalizedStrings.translate("high_quality_images_and_color_images");
                assetsFolder = "colorize";
                break;

            case "REMOVE_OBJECTS":
                tipsTitle = LocalizedStrings.translate("remove_objects_tips");
                goodPhotoMessage = LocalizedStrings.translate("photos_with_multiple_objects");
                badPhotoMessage = LocalizedStrings.translate("photos_without_objects");
                assetsFolder = "remove_objects";
                break;

            case "FACE_SWAP":
                tipsTitle = LocalizedStrings.translate("faceswap_tips");
                goodPhotoMessage = LocalizedStrings.translate("portraits_with_clear_face");
                badPhotoMessage = LocalizedStrings.translate("images_without_clear_faces");
                assetsFolder = "faceswap";
                break;

            // AI filters reuse the face-swap messages and the face-swap example folder.
            case "AI_FILTERS":
                tipsTitle = LocalizedStrings.translate("aifilters_tips");
                goodPhotoMessage = LocalizedStrings.translate("portraits_with_clear_face");
                badPhotoMessage = LocalizedStrings.translate("images_without_clear_faces");
                assetsFolder = "faceswap";
                break;

            case "REMOVE_BG":
                tipsTitle = LocalizedStrings.translate("remove_background_tips");
                goodPhotoMessage = LocalizedStrings.translate("photos_with_background");
                badPhotoMessage = LocalizedStrings.translate("photos_without_background");
                assetsFolder = "remove_bg";
                break;
        }

        // Example: for ENHANCE_PHOTOS with i = 1, the good URL is cdnBaseUrl +
        // "tips/enhance/good_photos/1.jpg" and the bad URL ends in "bad_photos/1.jpg". Both lists
        // end up with five entries, numbered 1 to 5.
        for (int i = 1; i <= 5; i++) {
            String goodUrl = cdnBaseUrl + assetsFolder + "/good_photos/" + i + ".jpg";
            String badUrl = cdnBaseUrl + assetsFolder + "/bad_photos/" + i + ".jpg";
            goodPhotoUrls.add(goodUrl);
            badPhotoUrls.add(badUrl);
        }

        // Each list gets its own adapter instance, and both lists scroll horizontally.
        GoodBadExampleAdapter goodAdapter = new GoodBadExampleAdapter(goodPhotoUrls);
        goodPhotosRecycler.setLayoutManager(new LinearLayoutManager(TipsActivity.this, RecyclerView.HORIZONTAL, false));
        goodPhotosRecycler.setAdapter(goodAdapter);

        GoodBadExampleAdapter badAdapter = new GoodBadExampleAdapter(badPhotoUrls);
        badPhotosRecycler.setLayoutManager(new LinearLayoutManager(TipsActivity.this, RecyclerView.HORIZONTAL, false));
        badPhotosRecycler.setAdapter(badAdapter);

        TextView toolbarTitle = findViewById(R.id.pageTittle);
        toolbarTitle.setText(tipsTitle);
        TextView titleTextView = findViewById(R.id.tipsTitle);
        titleTextView.setText(tipsTitle);
        TextView goodPhotosDesc = findViewById(R.id.desc_good_photos);
        goodPhotosDesc.setText(goodPhotoMessage);
        TextView badPhotosDesc = findViewById(R.id.desc_bad_photos);
        badPhotosDesc.setText(badPhotoMessage);
        View buttonGot = findViewById(R.id.buttonGot);
        buttonGot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fallback preference key for a module the switch does not list; only the
                // in-memory AppConfig flags are left untouched in that case.
                String sharedPref = "editor";
                switch (moduleName) {

                    case "FACE_SWAP":
                        AppConfig.faceswapFirst = false;
                        sharedPref = "faceswap_first";
                        break;

                    case "ENHANCE_PHOTOS":
                        AppConfig.enhanceFirst = false;
                        sharedPref = "enhance_first";
                        break;

                    case "REMOVE_BG":
                        AppConfig.removeBgFirst = false;
                        sharedPref = "remove_bg_first";
                        break;

                    case "REMOVE_OBJECTS":
                        AppConfig.removeObjectsFirst = false;
                        sharedPref = "remove_objects_first";
                        break;

                    case "TOONIFY_PHOTOS":
                        AppConfig.toonifyFirst = false;
                        sharedPref = "toonify_first";
                        break;

                    case "COLORIZE_PHOTOS":
                        AppConfig.colorizeFirst = false;
                        sharedPref = "colorize_first";
                        break;

                    case "AI_FILTERS":
                        AppConfig.aiFiltersFirst = false;
                        sharedPref = "ai_filters_first";
                        break;

                    case "RESTORE_PHOTOS":
                        AppConfig.restoreFirst = false;
                        sharedPref = "restore_first";
                        break;
                }

                // commit writes synchronously and returns its result, which is not checked. The
                // flag is stored before the gallery opens and this activity finishes.
                prefsEditor.putBoolean(sharedPref, false).commit();

                // The module and the incoming image URL are forwarded unchanged, and finish
                // removes this tips screen from the back stack.
                Intent intent = new Intent(TipsActivity.this, GalleryActivity.class);
                intent.putExtra("module", moduleName);
                intent.putExtra("image_url", imageUrl);
                startActivity(intent);
                TipsActivity.this.finish();
            }
        });

        TextView titleGood = findViewById(R.id.title_good_photos);
        titleGood.setText(LocalizedStrings.translate("good_photo_examples"));

        TextView titleBad = findViewById(R.id.title_bad_photos);
        titleBad.setText(LocalizedStrings.translate("bad_photo_examples"));

        TextView tvDownloadNote = findViewById(R.id.tv_download_note);
        tvDownloadNote.setText(LocalizedStrings.translate("photos_will_not_e_stored_in_our_servers"));

        // Finds the same buttonGot view again, this time as a MaterialButton, to set its label.
        MaterialButton buttonText = findViewById(R.id.buttonGot);
        buttonText.setText(LocalizedStrings.translate("got_it"));

    }
}
