/*
 * Feature hub that lists tools in a vertical RecyclerView and opens the chosen one behind an
 * interstitial ad. The adapter calls back into this activity with a feature key. openFeature shows
 * an ad tagged "home" and starts the destination only in onAdClosed, so every path waits for the
 * ad to finish. Photo-based tools launch PhotoPickerActivity for result with request code 233 and
 * mode flags in the extras, collage launches PickImageActivity with code 1001, and the rest start
 * their screens directly. selfActivity and pendingFeature are the shared state that the callbacks
 * read.
 */
package com.beltalio.imagegenerator.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HomeFeaturesAdapter;
import base.DialogHost;
import permissions.ActivityChecker;
import app.remote.AdManager;
import app.remote.AppConfig;
import app.remote.LocalizedStrings;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.beltalio.imagegenerator.features.featuresfoto.picker.PhotoPickerActivity;
import com.beltalio.imagegenerator.features.featuresfoto.puzzle.photopicker.activity.PickImageActivity;

public class ImageGeneratorActivity extends DialogHost implements HomeFeaturesAdapter.HomeActivityCallback {

    /**
     * True for two seconds after a first back press; a second press within that window exits.
     */
    public boolean backPressedOnce = false;
    /**
     * Points at this same instance once onCreate runs, so ad callbacks that use it must fire after
     * that.
     */
    public ImageGeneratorActivity selfActivity;
    public RecyclerView featuresRecyclerView;
    /**
     * Feature key that onRequestPermissionsResult replays. It must hold a key handled by
     * openFeature's switch, since a switch on a null string throws NullPointerException.
     */
    public String pendingFeature;


    /**
     * Maps a feature key to its screen. Unknown keys fall to default and do nothing, not even show
     * an ad. The picker-based cases check permissions again inside onAdClosed, so when
     * checkPermissions returns false the ad is shown but no picker opens.
     */
    public final void openFeature(String feature) {

        switch (feature) {
            case "faceswap": {
                AdManager.showInterstitial(this, new AdManager.CollageActionListener() {
                    @Override
                    public final void onAdShown() {
                    }

                    @Override
                    public final void onAdClosed() {
                        Intent nav_face = new Intent(selfActivity, FaceSwapActivity.class);
                        selfActivity.startActivity(nav_face);
                        return;
                    }
                }, "home");
                break;
            }
            case "restore": {
                AdManager.showInterstitial(this, new AdManager.CollageActionListener() {
                    @Override
                    public final void onAdShown() {
                    }

                    @Override
                    public final void onAdClosed() {
                        Intent nav_face = new Intent();
                        Bundle arguments = new Bundle();

                        // Requests one photo with restore mode on, the other modes off, and no
                        // preview or camera. Inpaint and removeBG differ only in which mode flag
                        // is true.
                        arguments.putInt("MAX_COUNT", 1);
                        arguments.putBoolean("RESTORE_PHOTOS", true);
                        arguments.putBoolean("REMOVE_OBJECTS", false);
                        arguments.putBoolean("REMOVE_BG", false);
                        arguments.putBoolean("PREVIEW_ENABLED", false);
                        arguments.putBoolean("SHOW_CAMERA", false);
                        if (ActivityChecker.checkPermissions(ImageGeneratorActivity.this)) {
                            nav_face.setClass(ImageGeneratorActivity.this, PhotoPickerActivity.class);
                            nav_face.putExtras(arguments);
                            // Request code 233 is shared by every picker-based feature; the mode
                            // flags in the extras are what tell them apart.
                            ImageGeneratorActivity.this.startActivityForResult(nav_face, 233);
                        }
                        return;
                    }
                }, "home");
                break;
            }
            case "collage": {
                AdManager.showInterstitial(selfActivity, new AdManager.CollageActionListener() {
                    @Override
                    public final void onAdShown() {
                    }

                    @Override
                    public final void onAdClosed() {

                        // Collage picking allows between 2 and 9 images, and its result comes back
                        // under request code 1001.
                        Intent collage_nav = new Intent(selfActivity, PickImageActivity.class);
                        collage_nav.putExtra("KEY_LIMIT_MAX_IMAGE", 9);
                        collage_nav.putExtra("KEY_LIMIT_MIN_IMAGE", 2);
                        selfActivity.startActivityForResult(collage_nav, 1001);
                        return;
                    }
                }, "home");
                break;
            }
            case "inpaint": {
                AdManager.showInterstitial(this, new AdManager.CollageActionListener() {
                    @Override
                    public final void onAdShown() {
                    }

                    @Override
                    public final void onAdClosed() {
                        Intent nav_face = new Intent();
                        Bundle arguments = new Bundle();

                        arguments.putInt("MAX_COUNT", 1);
                        arguments.putBoolean("RESTORE_PHOTOS", false);
                        arguments.putBoolean("REMOVE_OBJECTS", true);
                        arguments.putBoolean("REMOVE_BG", false);
                        arguments.putBoolean("PREVIEW_ENABLED", false);
                        arguments.putBoolean("SHOW_CAMERA", false);
                        if (ActivityChecker.checkPermissions(ImageGeneratorActivity.this)) {
                            nav_face.setClass(ImageGeneratorActivity.this, PhotoPickerActivity.class);
                            nav_face.putExtras(arguments);
                            ImageGeneratorActivity.this.startActivityForResult(nav_face, 233);
                        }

                        return;
                    }
                }, "home");
                break;
            }
            case "removeBG": {
                AdManager.showInterstitial(this, new AdManager.CollageActionListener() {
                    @Override
                    public final void onAdShown() {
                    }

                    @Override
                    public final void onAdClosed() {
                        Intent nav_face = new Intent();
                        Bundle arguments = new Bundle();

                        arguments.putInt("MAX_COUNT", 1);
                        arguments.putBoolean("RESTORE_PHOTOS", false);
                        arguments.putBoolean("REMOVE_OBJECTS", false);
                        arguments.putBoolean("REMOVE_BG", true);
                        arguments.putBoolean("PREVIEW_ENABLED", false);
                        arguments.putBoolean("SHOW_CAMERA", false);

                        if (ActivityChecker.checkPermissions(ImageGeneratorActivity.this)) {
                            nav_face.setClass(ImageGeneratorActivity.this, PhotoPickerActivity.class);
                            nav_face.putExtras(arguments);
                            ImageGeneratorActivity.this.startActivityForResult(nav_face, 233);
                        }
                        return;
                    }
                }, "home");
                break;
            }
            case "toonify": {
                AdManager.showInterstitial(this, new AdManager.CollageActionListener() {
                    @Override
                    public final void onAdShown() {
                    }

                    @Override
                    public final void onAdClosed() {
                        Intent nav_face = new Intent(selfActivity, ToonifyActivity.class);
                        selfActivity.startActivity(nav_face);
                        return;
                    }
                }, "home");
                break;
            }
            case "editor": {
                AdManager.showInterstitial(this, new AdManager.CollageActionListener() {
                    @Override
                    public final void onAdShown() {
                    }

                    @Override
                    public final void onAdClosed() {
                        Intent nav_face = new Intent();
                        Bundle arguments = new Bundle();

                        // Editor mode puts no RESTORE_PHOTOS extra at all, so that key is absent
                        // rather than false; every other mode flag is false.
                        arguments.putInt("MAX_COUNT", 1);
                        arguments.putBoolean("REMOVE_OBJECTS", false);
                        arguments.putBoolean("REMOVE_BG", false);
                        arguments.putBoolean("PREVIEW_ENABLED", false);
                        arguments.putBoolean("SHOW_CAMERA", false);

                        if (ActivityChecker.checkPermissions(ImageGeneratorActivity.this)) {
                            nav_face.setClass(ImageGeneratorActivity.this, PhotoPickerActivity.class);
                            nav_face.putExtras(arguments);
                            ImageGeneratorActivity.this.startActivityForResult(nav_face, 233);
                        }
                        return;
                    }
                }, "home");
                break;
            }
            case "ai-editor": {
                // ai-editor and ai-image differ only in their destination: AiGenerateActivity
                // versus AiImageGeneratorActivity.
                AdManager.showInterstitial(selfActivity, new AdManager.CollageActionListener() {
                    @Override
                    public final void onAdShown() {
                    }

                    @Override
                    public final void onAdClosed() {
                        Intent ai_generator = new Intent(selfActivity, AiGenerateActivity.class);
                        selfActivity.startActivity(ai_generator);
                        return;
                    }
                }, "home");
                break;
            }
            case "ai-image": {
                AdManager.showInterstitial(selfActivity, new AdManager.CollageActionListener() {
                    @Override
                    public final void onAdShown() {
                    }

                    @Override
                    public final void onAdClosed() {
                        Intent ai_generator = new Intent(selfActivity, AiImageGeneratorActivity.class);
                        selfActivity.startActivity(ai_generator);
                        return;
                    }
                }, "home");
                break;
            }
            default: {
                break;
            }

        }
    }

    @Override
    public final void onBackPressed() {
        // Two presses within 2000 ms exit. A press at 0 s shows the toast and a press at 1.5 s
        // calls super and leaves. If the second press comes at 2.5 s, it only shows the toast
        // again, because the reset has already run.
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }

        backPressedOnce = true;
        Toast.makeText(this, LocalizedStrings.translate("please_click_back_again_to_exit"), Toast.LENGTH_SHORT).show();
        // The reset is posted to the main looper, the same thread that reads the flag in
        // onBackPressed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                backPressedOnce = false;
            }
        }, 2000L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_generator);
        // Assigned before the adapter and listeners are created, so callbacks from them see a
        // non-null selfActivity.
        selfActivity = this;
        getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        featuresRecyclerView = findViewById(R.id.rvFeatures);
        // The activity itself serves as the adapter's callback for feature taps.
        HomeFeaturesAdapter adapter = new HomeFeaturesAdapter(this);
        featuresRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        featuresRecyclerView.setAdapter(adapter);

        findViewById(R.id.proLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                Context context = ImageGeneratorActivity.this;
                // Started without a result, so the PRO banner's visibility is only checked again
                // when onCreate runs.
                Intent intent = new Intent(context, SubscriptionActivity.class);
                context.startActivity(intent);
            }
        });

        // Hides the upgrade banner for premium users; this is checked once, at creation.
        if(AppConfig.isPremium) {
            findViewById(R.id.proLayout).setVisibility(View.GONE);
        }
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result reruns openFeature, whatever its request code or grant outcome.
        // That shows the ad again, and the permission check inside the callback then decides
        // whether the picker opens.
        openFeature(pendingFeature);
    }
}
