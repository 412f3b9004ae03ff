/*
 * Shows the output of an AI image operation, lets the user compare it with the input, save or
 * share it, and start follow-up operations such as enhance, face swap and AI filters. Two static
 * bitmaps carry the images: sourceBitmap is the input, and resultBitmap is the output that is
 * shown, saved, enhanced and edited. A follow-up switches to the generating layout, encodes a
 * bitmap to Base64 and hands it to aiProcessor. onSuccess charges a credit and may wait out a
 * minimum time; finishProcessing may show an interstitial; displayResult then decodes the reply
 * into resultBitmap and redraws. The pendingAction string decides what happens after a save, a
 * reward ad or the exit dialog.
 */
package com.beltalio.imagegenerator.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.beltalio.imagegenerator.models.AIFaceswapCategoryModel;
import com.beltalio.imagegenerator.models.AIFaceswapModel;
import com.beltalio.imagegenerator.models.AIFiltersModel;
import com.beltalio.imagegenerator.models.AIToolModel;

import actions.DiscardClickListener;

import app.adapter.AIToolResultAdapter;
import app.adapter.FiltersAdapter;
import app.adapter.ResourceToolAdapter;
import app.adapter.ToolPagerAdapter;

import analytics.AnalyticsHelper;

import api.ApiClient;
import api.HomeApiService;

import base.BaseActivity;

import ui.WindowHelper;

import app.listeners.CancelClickListener;
import handlers.CloseIconClickListener;
import app.listeners.SelectTabRunnable;
import handlers.DownloadPermissionListener;
import app.listeners.ExitDialogClickListener;
import handlers.ExitIconClickListener;
import app.listeners.ExitTextClickListener;
import app.listeners.CategoryResponseCallback;
import app.listeners.FiltersCallback;
import app.listeners.ImageResultLayoutListener;
import app.listeners.RetryClickListener;
import app.listeners.ReviewFlowCompleteListener;

import app.remote.AdManager;
import app.remote.AiProcessor;
import app.remote.AppConfig;
import app.remote.CreditManager;
import app.remote.UriPathResolver;
import app.remote.WatermarkHelper;
import app.remote.LocalizedStrings;

import callbacks.OnRetryListener;
import callbacks.OnSubscriptionListener;
import listeners.FaceSwapListener;
import listeners.ToolItemListener;

import network.NetworkUtils;

import tasks.AnalyticsTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Receives callbacks from several sources: the AI processor (onSuccess, onFailure), the reward and
 * premium dialog (onRewardGranted, onRewardDismissed, onClose, onPremiumClicked, setLoading) and
 * the tool and filter adapters (onItemClick, onFilterSelected).
 */
public class ImageResultActivity extends BaseActivity implements FaceSwapListener, ToolItemListener, OnRetryListener, OnSubscriptionListener {
    /**
     * Values set in this class are "", "CHANGE_PHOTO", "MORE_TOOLS", "FACE_SWAP", "AI_FILTERS",
     * "NAV_HOME", "watermark", "ENHANCE_PHOTOS" and "REGENERATE". saveImage, SaveAndNavigateTask,
     * confirmExit and onAdFinished each branch on it, and an empty value means a plain download
     * followed by sharing.
     */
    public String pendingAction = "";
    /**
     * Set by onSuccess from the processor reply and decoded by displayResult into resultBitmap.
     */
    public String resultBase64;
    public AnalyticsHelper analytics;
    public String module;
    public String imageUrl;
    public ReviewManager reviewManager;

    /**
     * The fields are static, so they outlive this instance and are visible to other screens.
     * loadResultImage uses resultBitmap directly when it is already set at creation, and downloads
     * both images from the intent URLs when it is null.
     */
    public static Bitmap sourceBitmap;
    public static Bitmap resultBitmap;
    /**
     * Filled by download with resultBitmap, or with a watermarked copy for free users. saveImage
     * hands it to whichever save task it starts.
     */
    public Bitmap bitmapToSave;
    public ResourceToolAdapter toolsAdapter;
    public AIToolResultAdapter moreToolsAdapter;
    public FiltersAdapter filtersAdapter;
    public List<AIFiltersModel> filtersList;
    /**
     * Index into filtersList that showAiFiltersResult uses to pick the style sent to the
     * processor, so it must be in range once the filter list has loaded.
     */
    public int selectedFilterPosition;

    public ConstraintLayout resultLayout, generatingLayout, beforeAfterLayout;
    public LinearLayout buttonsLayout, aiFiltersLayout, aiToolsLayout;
    public ConstraintLayout facesTabLayout;
    public FrameLayout beforeFrame, watermarkFrame, watermarkCompareFrame, enhanceFrame, changePhotoFrame, enhanceFaceSwapFrame, changePhotoFaceSwapFrame;
    public MaterialCardView compareView, compareSliderView;
    public ImageView beforeImage, afterImage, resultImage, backgroundImageBefore, backgroundImageAfter;
    /**
     * Taken from the intent extras "url" and "input_url" only when no resultBitmap exists yet; an
     * empty inputUrl means there is no before image to download.
     */
    public String inputUrl, outputUrl;
    public Bundle extras;
    /**
     * All three dialogs are built once in onCreate and reused, so confirmExit and onBackPressed
     * only update their texts and listeners before showing them.
     */
    public Dialog exitDialog, exitProcessingDialog, processingErrorDialog;

    public TabLayout facesTabs;
    public ViewPager2 facesViewPager;
    public ToolPagerAdapter facesPagerAdapter;
    public List<AIFaceswapCategoryModel> faceSwapCategories;
    public ArrayList faceSwapResults;
    public int pageCount;
    public String faceSwapTarget;
    public AIFaceswapModel faceSwapModel;
    public String selectedFaceSwapCode;
    public int selectedIndex = -1;
    /**
     * Any of the three true makes onBackPressed do nothing. backDialogShown also makes onSuccess
     * drop a result that arrives while the stop-processing dialog is open.
     */
    public boolean exitDialogShown = false, failed = false, backDialogShown = false;
    /**
     * saved blocks a second download of the same result. It is cleared again when a new result
     * arrives in onSuccess or the watermark is removed, so the user can save the new image.
     */
    public boolean watermarkRemoved = false, saved = false, dailyLimitReached = false;
    /**
     * True when an action runs on premium or an existing credit, false when it runs after a reward
     * ad. With enableGenerateInterstitial set to 1, finishProcessing shows an interstitial only
     * when this is true.
     */
    public boolean adShownForAction = false;
    public MaterialButton downloadButton;
    public FrameLayout adViewContainer;
    public RecyclerView toolsRecycler, moreToolsRecycler, filtersRecycler;
    public HomeApiService homeApiService;
    public AiProcessor aiProcessor;
    /**
     * Set just before each processor request; onSuccess subtracts it from the current time to
     * enforce the minimum generation time for free users.
     */
    public long processStartTime;

    /**
     * generating is true while the generating layout is visible and makes back press ask before
     * stopping. shareAfterSave chooses between opening the share screen at once and showing an
     * interstitial first. fromGallery is read in onResume to reselect the face swap tab.
     */
    public boolean processing = false, generating = false, shareAfterSave = false, fromGallery = false;

    public SeekBar beforeAfterSeekBar;

    /**
     * Chooses the screen openMoreTools opens; with this empty default it falls through to
     * HomeActivity.
     */
    public String returnModule = "";

    /**
     * Stops a second download from starting while a save is running. It is cleared when either
     * save task finishes, in onResume, and before the download ad is shown.
     */
    public boolean downloadInProgress = false;

    public ImageResultActivity() {
        new Handler(Looper.getMainLooper());
    }

    /**
     * Saves the bitmap to the shared Pictures collection and then carries out pendingAction, such
     * as opening the gallery or starting a face swap.
     */
    public final class SaveAndNavigateTask extends AsyncTask<Void, Void, String> {

        public final Bitmap bitmap;
        public ProgressDialog progressDialog;

        public SaveAndNavigateTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();

            // The dialog belongs to this task and is dismissed in onPostExecute or in either
            // cancel callback.
            progressDialog = new ProgressDialog(ImageResultActivity.this);
            progressDialog.setMessage(LocalizedStrings.get("saving_image"));
            progressDialog.show();
        }

        @Override
        public final String doInBackground(Void... voids) {
            String path = null;
            // Images go to the Pictures folder under a subfolder named after the app_name string
            // resource, so the relative path is Pictures/<app name>/.
            String savePath = getString(com.karumi.dexter.R.string.app_name) + "/";
            ContentValues contentValues = new ContentValues();
            // The name holds the current time in milliseconds, so saves made at least a
            // millisecond apart get distinct names.
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "Image_" + System.currentTimeMillis());
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // RELATIVE_PATH is a MediaStore column from API 29 on; the resolver uses it to place
            // the file in that subfolder.
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + savePath);
            // insert creates the media row and returns its content Uri, or null if the row could
            // not be created.
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            try {
                // A URISyntaxException here leaves path null even though the bitmap may still be
                // written below. The caller reads null as "no path".
                path = UriPathResolver.getPathFromUri(ImageResultActivity.this, uri);
            } catch (URISyntaxException e) {
            }
            // With no Uri or no bitmap nothing is written, and the method still returns whatever
            // path was resolved.
            if (uri != null && bitmap != null) {
                OutputStream fos = null;
                try {
                    fos = getContentResolver().openOutputStream(uri);
                    // PNG is lossless, so Android ignores the quality value 90 for this format.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // An I/O failure returns null, so onPostExecute gets no path.
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return path;
        }

        @Override
        public final void onPostExecute(String path) {
            super.onPostExecute(path);
            // The result counts as saved before the follow-up runs, so confirmExit and download
            // treat it as saved from now on.
            saved = true;

            progressDialog.dismiss();
            downloadInProgress = false;
            // Credits are read once, here, for the FACE_SWAP and AI_FILTERS branches.
            int credits = CreditManager.getCredits(ImageResultActivity.this);

            // Mirrors the saved branch of confirmExit. Any pendingAction not listed, including
            // "REGENERATE", does nothing after the save.
            switch (pendingAction) {
                case "CHANGE_PHOTO":
                    openGallery();
                    break;
                case "MORE_TOOLS":
                    openMoreTools();
                    break;
                case "FACE_SWAP":
                    // A free user with zero or fewer credits gets the reward dialog. When the
                    // reward is granted, onAdFinished dispatches on the same pendingAction and
                    // starts the face swap.
                    if (!AppConfig.isPremium && credits <= 0) {
                        adShownForAction = false;
                        AppConfig.showRewardDialog(ImageResultActivity.this, ImageResultActivity.this, sourceBitmap, "");
                    } else {
                        adShownForAction = true;
                        showFaceSwapResult();
                    }
                    break;
                case "AI_FILTERS":
                    if (!AppConfig.isPremium && credits <= 0) {
                        adShownForAction = false;
                        AppConfig.showRewardDialog(ImageResultActivity.this, ImageResultActivity.this, sourceBitmap, "");
                    } else {
                        adShownForAction = true;
                        showAiFiltersResult();
                    }
                    break;
                case "NAV_HOME":
                    goHome();
                    break;
            }
        }

        /**
         * Both cancel callbacks dismiss the dialog, because onPostExecute does not run for a
         * cancelled task.
         */
        @Override
        public final void onCancelled() {
            super.onCancelled();
            progressDialog.dismiss();
        }

        @Override
        public final void onCancelled(String path) {
            super.onCancelled(path);
            progressDialog.dismiss();
        }
    }

    /**
     * Saves the bitmap the same way as SaveAndNavigateTask, but afterwards opens the share screen
     * with the saved file path instead of following pendingAction.
     */
    public final class SaveAndShareTask extends AsyncTask<Void, Void, String> {

        public final ImageResultActivity activity = ImageResultActivity.this;
        public final Bitmap bitmap;
        public ProgressDialog progressDialog;

        public SaveAndShareTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(ImageResultActivity.this);
            progressDialog.setMessage(LocalizedStrings.get("saving_image"));
            progressDialog.show();
        }

        @Override
        public final String doInBackground(Void... voids) {
            String path = null;
            String savePath = getString(com.karumi.dexter.R.string.app_name) + "/";
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "Image_" + System.currentTimeMillis());
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + savePath);
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            try {
                path = UriPathResolver.getPathFromUri(ImageResultActivity.this, uri);
            } catch (URISyntaxException e) {
            }
            if (uri != null && bitmap != null) {
                OutputStream fos = null;
                try {
                    fos = getContentResolver().openOutputStream(uri);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return path;
        }

        @Override
        public final void onPostExecute(String path) {
            super.onPostExecute(path);
            progressDialog.dismiss();
            downloadInProgress = false;
            // A null path leaves saved false and opens nothing, so the user can retry the
            // download.
            if (path != null) {
                saved = true;
                // shareAfterSave true goes straight to the share screen. Otherwise an interstitial
                // is shown first and ImageResultShareListener receives the path.
                if (shareAfterSave) {
                    Intent intent = new Intent(ImageResultActivity.this, ShareActivity.class);
                    intent.putExtra("path", path);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                } else {
                    AdManager.showInterstitial(ImageResultActivity.this, new ImageResultShareListener(this, path), "final_result");
                }
            }
        }

        @Override
        public final void onCancelled() {
            super.onCancelled();
            progressDialog.dismiss();
        }

        @Override
        public final void onCancelled(String path) {
            super.onCancelled(path);
            progressDialog.dismiss();
        }
    }

    /**
     * Navigation actions save and then continue with that action; everything else, such as the
     * empty action set by the save buttons, saves and then shares. For example, choosing Save in
     * the exit dialog after tapping home has pendingAction "NAV_HOME", so the image is saved and
     * goHome runs.
     */
    public final void saveImage() {
        if (pendingAction.equalsIgnoreCase("CHANGE_PHOTO") || pendingAction.equalsIgnoreCase("MORE_TOOLS")
                || pendingAction.equalsIgnoreCase("AI_FILTERS") || pendingAction.equalsIgnoreCase("FACE_SWAP") || pendingAction.equalsIgnoreCase("NAV_HOME")) {
            SaveAndNavigateTask saveAndNavigateTask = new SaveAndNavigateTask(bitmapToSave);
            saveAndNavigateTask.execute();
        } else {
            SaveAndShareTask saveAndShareTask = new SaveAndShareTask(bitmapToSave);
            saveAndShareTask.execute();
        }
    }


    /**
     * Passes the result to the subscription screen through a static field. Request code 101 brings
     * it back to onActivityResult, which removes the watermark and ad on success and then asks for
     * an in-app review.
     */
    public final void openSubscription() {
        SubscriptionActivity.previewBitmap = resultBitmap;
        Intent intent = new Intent(ImageResultActivity.this,
                SubscriptionActivity.class);
        intent.putExtra("isResult", true);
        intent.putExtra("activity_result", true);
        startActivityForResult(intent, 101);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Uses resultBitmap if it exists, otherwise downloads output and input in the background. Both
     * paths end by choosing between the slider and the single compare view.
     */
    public final void loadResultImage() {
        if (resultBitmap == null) {
            outputUrl = getIntent().getStringExtra("url");
            inputUrl = getIntent().getStringExtra("input_url");
            if (inputUrl == null)
                inputUrl = "";
            // Parameter order matters: LoadResultImagesTask reads params[0] as the output URL and
            // params[1] as the input URL.
            new LoadResultImagesTask().execute(outputUrl, inputUrl);
        } else {
            int imageWidth = resultBitmap.getWidth();
            int imageHeight = resultBitmap.getHeight();
            Bitmap beforeImageBitmap = sourceBitmap;
            Bitmap afterImageBitmap = resultBitmap;
            int paddingHorizontal = 16;
            // The padding is subtracted in raw pixels, not dp; on a 1080 px wide screen the width
            // budget is 1080 - 32 = 1048.
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels - 2 * paddingHorizontal;
            int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

            // Scales up only when the image is narrower than the budget and is landscape or
            // shorter than the budget. A 512x512 image on a 1048 px budget passes (512 < 1048),
            // while a 600x1200 image fails because it is portrait and 1200 is not below 1048.
            if ((imageWidth > imageHeight || imageHeight < screenWidth) && imageWidth < screenWidth) {
                beforeImageBitmap = scaleToFit(sourceBitmap, screenWidth, screenHeight);
                afterImageBitmap = scaleToFit(resultBitmap, screenWidth, screenHeight);
            }

            beforeImage.setImageBitmap(beforeImageBitmap);
            afterImage.setImageBitmap(afterImageBitmap);
            beforeAfterLayout.setVisibility(View.VISIBLE);
            resultImage.setImageBitmap(resultBitmap);

            // Face swap and text-to-image results show only the single compare view; every other
            // module gets the before/after slider.
            if (module.equalsIgnoreCase("FACE_SWAP") || module.equalsIgnoreCase("TEXT_TO_IMAGE")) {
                beforeAfterSeekBar.setVisibility(View.GONE);
                compareSliderView.setVisibility(View.GONE);
                compareView.setVisibility(View.VISIBLE);
            } else {
                beforeAfterSeekBar.setVisibility(View.VISIBLE);
                compareSliderView.setVisibility(View.VISIBLE);
                compareView.setVisibility(View.GONE);
            }

            afterImage.getViewTreeObserver().addOnGlobalLayoutListener(new ImageResultLayoutListener(
                    this
            ));
        }
    }

    /**
     * Decodes the processor reply into resultBitmap and redraws it. If decoding yields null,
     * loadResultImage falls back to reloading from the intent URLs.
     */
    public final void displayResult() {
        byte[] decodedString = Base64.decode(resultBase64, Base64.DEFAULT);
        resultBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        // Must run after resultBitmap is replaced so that the compare views show the new image.
        loadResultImage();

        resultLayout.setVisibility(View.VISIBLE);
        generatingLayout.setVisibility(View.GONE);
        generating = false;
        // The daily-limit toast is shown once, for the generation that used the last credit, and
        // the flag is then cleared.
        if (dailyLimitReached) {
            Toast.makeText(ImageResultActivity.this, LocalizedStrings.get("daily_limit_reached"), Toast.LENGTH_SHORT).show();
        }
        dailyLimitReached = false;

        // Opens the subscription screen on every iapDisplayInterval-th generation; with an
        // interval of 3 this happens at counts 3, 6, 9 and so on. onSuccess increments
        // generationCount before this runs.
        if (!AppConfig.isPremium && AppConfig.enableIapAfterResult) {
            if (AppConfig.generationCount > 0) {
                if (AppConfig.generationCount % AppConfig.iapDisplayInterval == 0) {
                    openSubscription();
                }
            }
        }
    }


    /**
     * Request code 123 brings the picked photo back to onActivityResult, which reruns the current
     * tool on it.
     */
    public final void openGallery() {
        Intent intent = new Intent(ImageResultActivity.this, GalleryActivity.class);
        intent.putExtra("module", "ACTIVITY_RESULT");
        intent.putExtra("image_url", imageUrl);
        startActivityForResult(intent, 123);
    }

    /** The screen that reruns this result's tool; the older tools rerun on their own screens. */
    public final Class<? extends Activity> toolScreen() {
        // The switch is case-sensitive and matches lowercase codes only, so a module such as
        // "FACE_SWAP" falls to the default and opens AiProcessingActivity.
        switch (module) {
            case "ai-image":
                return AiImageGeneratorActivity.class;
            case "faceswap":
                return FaceSwapActivity.class;
            case "toonify":
                return ToonifyActivity.class;
            default:
                return AiProcessingActivity.class;
        }
    }

    /**
     * finish() removes this screen, so back from the home screen does not return here. The extras
     * pick the tab that matches the current module.
     */
    public final void goHome() {
        Intent homeIntent = new Intent(ImageResultActivity.this, MainActivity.class);
        if (module.equalsIgnoreCase("FACE_SWAP")) {
            homeIntent.putExtra("show_face_swaps", true); // Open Face Swap tab
        } else if (module.equalsIgnoreCase("AI_FILTERS")) {
            homeIntent.putExtra("show_filters", true); // Open AI Filters tab
        }
        startActivity(homeIntent);
        finish();
    }

    /**
     * Unlike goHome, this screen stays open underneath the one that is started.
     */
    public final void openMoreTools() {
        Intent i;
        switch (returnModule) {
            case "FACE_SWAP":
                i = new Intent(ImageResultActivity.this, MainActivity.class);
                i.putExtra("show_face_swaps", true);
                break;
            case "AI_FILTERS":
                i = new Intent(ImageResultActivity.this, MainActivity.class);
                i.putExtra("show_filters", true);
                break;
            case "REMOVE_OBJECTS":
                i = new Intent(ImageResultActivity.this, GalleryActivity.class);
                i.putExtra("module", "REMOVE_OBJECTS");
                break;
            case "ENHANCE_PHOTOS":
                i = new Intent(ImageResultActivity.this, GalleryActivity.class);
                i.putExtra("module", "ENHANCE_PHOTOS");
                break;
            case "REMOVE_BG":
                i = new Intent(ImageResultActivity.this, GalleryActivity.class);
                i.putExtra("module", "REMOVE_BG");
                break;
            case "RESTORE_PHOTOS":
                i = new Intent(ImageResultActivity.this, GalleryActivity.class);
                i.putExtra("module", "RESTORE_PHOTOS");
                break;
            case "COLORIZE_PHOTOS":
                i = new Intent(ImageResultActivity.this, GalleryActivity.class);
                i.putExtra("module", "COLORIZE_PHOTOS");
                break;
            default:
                i = new Intent(ImageResultActivity.this, HomeActivity.class);
                break;
        }
        startActivity(i);
    }

    /**
     * The chosen tool comes from the adapter's selected position, not from the clicked view. The
     * target screen is picked by the tool code and the module, and the extras are then picked by
     * the tool code alone. For example, "ENHANCE_PHOTOS" opens AiProcessingActivity with
     * resultBitmap shared statically and enhance_result set.
     */
    @Override
    public final void onItemClick(View v) {
        AIToolModel aiTool = toolsAdapter.tools.get(toolsAdapter.selectedPosition);
        analytics.logEvent("IMAGE_RESULT", "TOOL_" + aiTool);

        Intent intent;
        if (aiTool.getCode().equalsIgnoreCase("EDIT_PHOTOS")) {
            intent = new Intent(ImageResultActivity.this, PhotoEditorActivity.class);
            intent.putExtra("remove_watermark", watermarkRemoved);
        } else if (module.equalsIgnoreCase("TEXT_TO_IMAGE") && aiTool.getCode().equalsIgnoreCase("regenerate")) {
            intent = new Intent(ImageResultActivity.this, AiGenerateActivity.class);
        } else if (module.equalsIgnoreCase("REMOVE_OBJECTS") && aiTool.getCode().equalsIgnoreCase("regenerate")) {
            intent = new Intent(ImageResultActivity.this, RemoveObjectsActivity.class);
        } else if (aiTool.getCode().equalsIgnoreCase("regenerate")) {
            intent = new Intent(ImageResultActivity.this, toolScreen());
        } else {
            intent = new Intent(ImageResultActivity.this, AiProcessingActivity.class);
        }
        intent.putExtra("image_url", imageUrl);
        switch (aiTool.getCode()) {
            case "EDIT_PHOTOS":
                PhotoEditorActivity.editBitmap = resultBitmap;
                break;
            case "ENHANCE_PHOTOS":
                AiProcessingActivity.sharedBitmap = resultBitmap;
                intent.putExtra("module", "ENHANCE_PHOTOS");
                intent.putExtra("enhance_result", true);
                break;
            case "COLORIZE_PHOTOS":
                AiProcessingActivity.sharedBitmap = resultBitmap;
                intent.putExtra("module", "COLORIZE_PHOTOS");
                intent.putExtra("enhance_result", true);
                break;
            // Text-to-image regenerates with image_url only. An enhance or colorize result reruns
            // on sourceBitmap, a demo image passes its id, and a regular result forwards the
            // original photo selection with the module.
            case "regenerate":
                if (!module.equalsIgnoreCase("TEXT_TO_IMAGE")) {
                    if (extras.getBoolean("enhance_result", false)) {
                        AiProcessingActivity.sharedBitmap = sourceBitmap;
                        if (module.equalsIgnoreCase("COLORIZE_PHOTOS")) {
                            intent.putExtra("module", "COLORIZE_PHOTOS");
                        } else {
                            intent.putExtra("module", "ENHANCE_PHOTOS");
                        }
                        intent.putExtra("enhance_result", true);
                    } else {
                        if (extras.getBoolean("demoImages", false)) {
                            String uri = extras.getString("demo_images_id");
                            intent.putExtra("demoImages", true);
                            intent.putExtra("demo_images_id", uri);
                        } else if (extras.getString("module") != null) {
                            intent.putExtra("SELECTED_PHOTOS", extras.getString("SELECTED_PHOTOS"));
                        }
                        intent.putExtra("module", module);
                    }
                }
                break;
            default:
                intent.putExtra("module", module);
                break;
        }
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * The filter is read from the adapter's own selected index, while position is stored for
     * showAiFiltersResult. imageUrl is reused to hold that position as a string, so position 4
     * gives "4".
     */
    @Override
    public final void onFilterSelected(int position) {
        AIFiltersModel filter = filtersAdapter.items.get(filtersAdapter.selectedIndex);

        if (filter == null) return;

        selectedFilterPosition = position;
        imageUrl = selectedFilterPosition + "";

        // A premium filter picked by a free user opens the subscription screen with request code
        // 301. onActivityResult runs the filter on success and restores the previous selection
        // otherwise.
        if (!AppConfig.isPremium) {
            if (filter.isPremium()) {
                Intent intent = new Intent(ImageResultActivity.this, SubscriptionActivity.class);
                intent.putExtra("activity_result", true);
                startActivityForResult(intent, 301);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                return;
            }
        }

        // Set before the credit check so that a reward granted later reaches showAiFiltersResult
        // through onAdFinished.
        pendingAction = "AI_FILTERS";
        int credits = CreditManager.getCredits(ImageResultActivity.this);
        if (!AppConfig.isPremium && credits <= 0) {
            adShownForAction = false;
            AppConfig.showRewardDialog(ImageResultActivity.this, ImageResultActivity.this, sourceBitmap, "");
        } else {
            adShownForAction = true;
            showAiFiltersResult();
        }
    }

    /**
     * Once the result is saved, the pending action runs at once. Otherwise the exit dialog is set
     * up for that action and shown, and its Save and Discard buttons continue from there.
     */
    public final void confirmExit() {
        if (saved) {
            int credits = CreditManager.getCredits(ImageResultActivity.this);
            if (pendingAction.equalsIgnoreCase("CHANGE_PHOTO")) {
                // Only the change-photo path clears pendingAction before leaving.
                pendingAction = "";
                openGallery();
            } else if (pendingAction.equalsIgnoreCase("MORE_TOOLS")) {
                openMoreTools();
            } else if (pendingAction.equalsIgnoreCase("FACE_SWAP")) {
                if (!AppConfig.isPremium && credits <= 0) {
                    adShownForAction = false;
                    AppConfig.showRewardDialog(ImageResultActivity.this, ImageResultActivity.this, sourceBitmap, "");
                } else {
                    adShownForAction = true;
                    showFaceSwapResult();
                }
            } else if (pendingAction.equalsIgnoreCase("AI_FILTERS")) {
                if (!AppConfig.isPremium && credits <= 0) {
                    adShownForAction = false;
                    AppConfig.showRewardDialog(ImageResultActivity.this, ImageResultActivity.this, sourceBitmap, "");
                } else {
                    adShownForAction = true;
                    showAiFiltersResult();
                }
            } else {
                goHome();
            }
        } else {
            // The flag makes onBackPressed and the top back button ignore further presses while
            // the dialog is up.
            exitDialogShown = true;
            ImageView ivExit = exitDialog.findViewById(R.id.ivExit);
            TextView tvSave = exitDialog.findViewById(R.id.textViewSave);
            TextView tvDiscard = exitDialog.findViewById(R.id.textViewDiscard);
            ivExit.setOnClickListener(new ExitIconClickListener(this, 1));
            tvDiscard.setOnClickListener(new DiscardClickListener(this, 3));
            tvSave.setOnClickListener(new com.applovin.mediation.nativeAds.a_2(this, 2));

            String confirmText = LocalizedStrings.get("confirm_exit");
            // Navigation to another tool asks whether to save before continuing; the default case,
            // which includes "NAV_HOME", offers to discard changes.
            switch(pendingAction) {
                case "CHANGE_PHOTO":
                    confirmText = LocalizedStrings.get("confirm_change_photo");
                    tvDiscard.setText(LocalizedStrings.get("continue_without_save"));
                    tvSave.setText(LocalizedStrings.get("save_continue"));
                    break;
                case "MORE_TOOLS":
                case "FACE_SWAP":
                case "AI_FILTERS":
                    tvDiscard.setText(LocalizedStrings.get("continue_without_save"));
                    tvSave.setText(LocalizedStrings.get("save_continue"));
                    confirmText = LocalizedStrings.get("confirm_save_photo");
                    break;
                default:
                    tvDiscard.setText(LocalizedStrings.get("discard_changes"));
                    tvSave.setText(LocalizedStrings.get("save_continue"));
                    break;
            }

            TextView tvExit = exitDialog.findViewById(R.id.exit_app_text);
            tvExit.setText(confirmText);
            ((TextView) exitDialog.findViewById(R.id.exit_app_text_desc)).setText(LocalizedStrings.get("your_photo_hasn_t_been_saved_yet"));
            exitDialog.show();
            // The native ad is loaded into the dialog only after it is shown.
            ViewGroup adContainer = exitDialog.findViewById(R.id.nativeAdLarge);
            AdManager.loadDialogNativeAd(this, exitDialog, adContainer);
        }
    }

    /**
     * Downloads the output image and, when an input URL is given, the input image on a background
     * thread, then fills the compare views on the main thread.
     */
    public final class LoadResultImagesTask extends AsyncTask<String, Void, Bitmap> {
        public String outputUrl;
        public Bitmap outputBitmap;
        public Bitmap inputBitmap;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public final Bitmap doInBackground(String... params) {
            // An empty input URL, which loadResultImage puts in place of a missing one, skips the
            // second download.
            outputUrl = params[0];
            String inputUrl = params[1];
            outputBitmap = null;
            inputBitmap = null;
            try {
                URL url = new URL(outputUrl);
                InputStream inputStream = url.openStream();
                outputBitmap = BitmapFactory.decodeStream(inputStream);
                if (!inputUrl.equalsIgnoreCase("")) {
                    url = new URL(inputUrl);
                    inputStream = url.openStream();
                    inputBitmap = BitmapFactory.decodeStream(inputStream);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return outputBitmap;
        }

        @Override
        public final void onPostExecute(Bitmap output) {
            // A null output leaves all views as they were.
            if (output != null) {
                // With no before image, all three views and the change-photo thumbnail show the
                // output, which is also the source of a later enhance, and the slider is hidden.
                if (inputBitmap != null) {
                    beforeAfterSeekBar.setVisibility(View.VISIBLE);
                    compareSliderView.setVisibility(View.VISIBLE);
                    compareView.setVisibility(View.GONE);
                    beforeImage.setImageBitmap(inputBitmap);
                    afterImage.setImageBitmap(outputBitmap);
                    beforeAfterLayout.setVisibility(View.VISIBLE);
                } else {
                    beforeAfterSeekBar.setVisibility(View.GONE);
                    compareSliderView.setVisibility(View.GONE);
                    compareView.setVisibility(View.VISIBLE);
                    beforeImage.setImageBitmap(output);
                    afterImage.setImageBitmap(output);
                    resultImage.setImageBitmap(output);
                    sourceBitmap = output;
                    ((ImageView) findViewById(R.id.changeSourceImage)).setImageBitmap(output);
                }
                resultBitmap = output;
                afterImage.getViewTreeObserver().addOnGlobalLayoutListener(new ImageResultLayoutListener(
                        ImageResultActivity.this
                ));

            }
        }
    }

    /**
     * Fits the bitmap inside width by height with its aspect ratio kept, scaling up or down.
     * Fitting 512x512 into 1048x2340 gives a target ratio of about 0.448, below the bitmap ratio
     * of 1.0, so the height becomes 1048 / 1.0 and the result is 1048x1048. A zero or negative
     * target returns the input unchanged.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, int width, int height) {
        if (height > 0 && width > 0) {
            float bitmapRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            float targetRatio = (float) width / (float) height;
            if (targetRatio > bitmapRatio) {
                width = (int) (height * bitmapRatio);
            } else {
                height = (int) (width / bitmapRatio);
            }
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } else {
            return bitmap;
        }
    }

    /**
     * Runs when a reward has been earned and continues whatever pendingAction was set before the
     * reward dialog opened. Values not listed, such as "CHANGE_PHOTO", only clear processing.
     */
    public final void onAdFinished() {
        processing = false;
        switch (pendingAction) {
            case "watermark":
                watermarkRemoved = true;
                // Removing the watermark clears saved so the clean image can be downloaded again.
                saved = false;
                watermarkFrame.setVisibility(View.GONE);
                watermarkCompareFrame.setVisibility(View.GONE);
                break;
            case "ENHANCE_PHOTOS":
                showEnhanceResult();
                break;
            case "FACE_SWAP":
                showFaceSwapResult();
                break;
            case "AI_FILTERS":
                showAiFiltersResult();
                break;
        }
    }

    /**
     * Enhance upscales the current result, not the original input. The request is also sent with
     * the result as its source.
     */
    public final void showEnhanceResult() {
        generatingLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        generating = true;
        AdManager.loadNativeAd(R.layout.ad_unified_large, this, (ViewGroup) findViewById(R.id.nativeAdLarge));

        backgroundImageBefore.setImageBitmap(resultBitmap);
        backgroundImageAfter.setImageBitmap(resultBitmap);


        // Base64 encoding and the request run on AsyncTask's default background executor rather
        // than the main thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                String imageBase64 = AppConfig.encodeBitmapToBase64(resultBitmap);
                processStartTime = System.currentTimeMillis();
                aiProcessor.requestUpscale(imageBase64, ImageResultActivity.this);
            }
        });
    }

    /**
     * Face swap sends the original input with the selected face code. The encoding runs on the
     * calling thread.
     */
    public final void showFaceSwapResult() {
        generatingLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        generating = true;
        AdManager.loadNativeAd(R.layout.ad_unified_large, this, (ViewGroup) findViewById(R.id.nativeAdLarge));

        backgroundImageBefore.setImageBitmap(sourceBitmap);
        backgroundImageAfter.setImageBitmap(sourceBitmap);

        final String sourceBase64 = AppConfig.encodeBitmapToBase64(sourceBitmap);
        processStartTime = System.currentTimeMillis();
        aiProcessor.requestFaceSwap(sourceBase64, selectedFaceSwapCode, this);
    }

    /**
     * Sends the original input with the style index of the selected filter as a string, so
     * filtersList must be loaded and selectedFilterPosition in range.
     */
    public final void showAiFiltersResult() {
        generatingLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        generating = true;
        AdManager.loadNativeAd(R.layout.ad_unified_large, this, (ViewGroup) findViewById(R.id.nativeAdLarge));

        backgroundImageBefore.setImageBitmap(sourceBitmap);
        backgroundImageAfter.setImageBitmap(sourceBitmap);

        final String sourceBase64 = AppConfig.encodeBitmapToBase64(sourceBitmap);
        processStartTime = System.currentTimeMillis();
        aiProcessor.requestStyle(sourceBase64, "" + filtersList.get(selectedFilterPosition).getStyleIndex(), this);
    }

    /**
     * Any granted reward continues the pending action through the same dispatch as onAdFinished.
     */
    @Override
    public final void onRewardGranted() {
        onAdFinished();
    }

    @Override
    public final boolean isPremium() {
        return processing;
    }

    /**
     * Receives the loading state from the reward dialog; onAdFinished, onClose and
     * onPremiumClicked reset it.
     */
    @Override
    public final void setLoading(boolean processing) {
        this.processing = processing;
    }

    /**
     * Closing the reward dialog without a reward puts the filter list back on the committed filter
     * and syncs imageUrl to its style index.
     */
    @Override
    public final void onClose() {
        processing = false;
        if (module.equalsIgnoreCase("AI_FILTERS")) {
            filtersAdapter.selectItem(AppConfig.selectedToolIndex, false);
            imageUrl = filtersAdapter.syncStyleIndex() + "";
        }
    }

    /**
     * Restores the committed filter first so that the list does not stay on a premium filter that
     * was not unlocked.
     */
    @Override
    public final void onPremiumClicked() {
        if (module.equalsIgnoreCase("AI_FILTERS")) {
            filtersAdapter.selectItem(AppConfig.selectedToolIndex, false);
            imageUrl = filtersAdapter.syncStyleIndex() + "";
        }
        processing = false;
        Intent intent = new Intent(ImageResultActivity.this,
                SubscriptionActivity.class);
        intent.putExtra("activity_result", true);
        startActivityForResult(intent, 101);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Request codes: 123 is a new photo from the gallery, 101 the general subscription screen, 201
     * the face swap subscription and 301 the subscription opened for a premium filter. Each
     * successful subscription hides the watermark, the download ad icon and the banner container.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && resultCode == RESULT_OK) {
            boolean isDemo = data.getBooleanExtra("isDemo", false);
            String url = data.getStringExtra("url");
            // The interstitial runs first, and the tool screen opens only in onAdClosed. The new
            // photo goes to the same tool as a demo id or as the selected photo.
            AdManager.showInterstitial(ImageResultActivity.this, new AdManager.AdCallback() {
                @Override
                public void onAdShown() {
                }

                @Override
                public void onAdClosed() {
                    Intent intent;
                    if (module.equalsIgnoreCase("REMOVE_OBJECTS")) {
                        intent = new Intent(ImageResultActivity.this, RemoveObjectsActivity.class);
                    } else {
                        intent = new Intent(ImageResultActivity.this, toolScreen());
                    }
                    intent.putExtra("module", module);
                    intent.putExtra("image_url", imageUrl);
                    if (isDemo) {
                        intent.putExtra("demoImages", true);
                        intent.putExtra("demo_images_id", url);
                    } else {
                        intent.putExtra("SELECTED_PHOTOS", url);
                    }
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
            }, "gallery");
        }
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                watermarkFrame.setVisibility(View.GONE);
                watermarkCompareFrame.setVisibility(View.GONE);
                downloadButton.setIcon(null);
                adViewContainer.setVisibility(View.GONE);
            }

            // A review is requested after the subscription screen closes, whatever its result.
            requestInAppReview();
        } else if (requestCode == 201) {
            if (resultCode == RESULT_OK) {
                watermarkFrame.setVisibility(View.GONE);
                watermarkCompareFrame.setVisibility(View.GONE);
                downloadButton.setIcon(null);
                adViewContainer.setVisibility(View.GONE);
                showFaceSwapResult();
            }
        } else if (requestCode == 301) {
            if (resultCode == RESULT_OK) {
                watermarkFrame.setVisibility(View.GONE);
                watermarkCompareFrame.setVisibility(View.GONE);
                downloadButton.setIcon(null);
                adViewContainer.setVisibility(View.GONE);
                showAiFiltersResult();
            } else {
                // A cancelled premium filter purchase puts the selection and scroll position back
                // on the committed filter.
                filtersAdapter.selectItem(AppConfig.selectedToolIndex, false);
                filtersRecycler.getLayoutManager().scrollToPosition(AppConfig.selectedToolIndex);
                imageUrl = filtersAdapter.syncStyleIndex() + "";
            }
        }

    }

    /**
     * Analytics are logged even when the screen is finishing. After the guard, the method charges
     * a credit, counts the generation and schedules finishProcessing.
     */
    @Override
    public final void onSuccess(final String base64) {
        resultBase64 = base64;

        if (module.equalsIgnoreCase("AI_FILTERS")) {
            analytics.logFilterResult(AppConfig.lastErrorMessage, "SUCCESS");
            AnalyticsTask analyticsTask = new AnalyticsTask();
            analyticsTask.execute(new String[]{AppConfig.retryCount + "", "AI_FILTERS", "generate"});
        }
        analytics.logEvent("AI_PROCESSING", "SUCCESS");
        analytics.logEvent(module, "SUCCESS");

        // A result that arrives after the activity is finishing, destroyed, or while the
        // stop-processing dialog is open is dropped without charging a credit.
        if (isFinishing() || isDestroyed() || backDialogShown)
            return;

        int remainingBefore = CreditManager.getCredits(this);
        CreditManager.consumeCredit(this);
        int remainingAfter = CreditManager.getCredits(this);
        // Flags the generation that used the last credit: 1 before and 0 after sets it, while 3
        // before and 2 after does not.
        if (remainingBefore > 0 && remainingAfter <= 0) {
            dailyLimitReached = true;
        }
        saved = false;

        AppConfig.generationCount++;

        long processTime = System.currentTimeMillis() - processStartTime;
        // minGenerationTime is in seconds. With 5 the minimum is 5000 ms, so a reply after 1800 ms
        // waits another 3200 ms.
        long delayMs = AppConfig.minGenerationTime * 1000;

        // Free users see the result no sooner than the configured minimum processing time
        if (!AppConfig.isPremium && processTime < delayMs) {
            long remainingGenerateTime = delayMs - processTime;
            // The no-argument Handler binds to the calling thread's Looper, so onSuccess has to
            // run on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishProcessing();
                }
            }, remainingGenerateTime);

        } else {
            finishProcessing();
        }
    }

    /**
     * Records the face swap or filter that produced the result, decides whether an interstitial
     * comes first, and ends in displayResult.
     */
    public final void finishProcessing() {
        if (module.equalsIgnoreCase("FACE_SWAP")) {
            if (faceSwapModel != null) {
                imageUrl = selectedFaceSwapCode;
                AppConfig.faceSwapCode = faceSwapModel.getCode();

                Handler handler = new Handler();
                // The tab selection is posted to run 100 ms later instead of at once.
                handler.postDelayed(new SelectTabRunnable(this, AppConfig.selectedFaceSwapCode), 100);
                AnalyticsTask analyticsTask = new AnalyticsTask();
                analyticsTask.execute(new String[]{AppConfig.faceSwapCode, "FACE_SWAP", "generate"});

            }
        }
        if (module.equalsIgnoreCase("AI_FILTERS")) {
            // Passing true here commits the filter, unlike the false passed on the cancel paths,
            // which only restore the previous one.
            filtersAdapter.selectItem(AppConfig.selectedToolIndex, true);
            imageUrl = filtersAdapter.syncStyleIndex() + "";
        }
        boolean showAd = false;
        // Premium users never see this ad. enableGenerateInterstitial 0 shows none, 1 shows one
        // only when the action was paid without a reward ad, and any other value always shows one.
        if (!AppConfig.isPremium) {
            if (AppConfig.enableGenerateInterstitial == 0) {
                showAd = false;
            } else {
                if (AppConfig.enableGenerateInterstitial == 1) {
                    showAd = adShownForAction;
                } else {
                    showAd = true;
                }
            }
        }
        if (showAd) {
            // When the subscription screen is due for this generation, the interstitial is skipped
            // and displayResult opens the subscription instead.
            if (!AppConfig.isPremium && AppConfig.enableIapAfterResult) {
                if (AppConfig.generationCount > 0) {
                    if (AppConfig.generationCount % AppConfig.iapDisplayInterval == 0) {
                        displayResult();
                        return;
                    }
                }
            }
            AdManager.showInterstitial(ImageResultActivity.this, new AdManager.AdCallback() {
                @Override
                public void onAdShown() {
                    displayResult();
                }

                @Override
                public void onAdClosed() {
                    displayResult();
                }
            }, "final_result");
        } else {
            displayResult();
        }
    }

    /**
     * Brings back the previous result view and shows the error dialog. failed then makes
     * onBackPressed ignore presses.
     */
    @Override
    public final void onFailure() {
        resultLayout.setVisibility(View.VISIBLE);
        generatingLayout.setVisibility(View.GONE);
        generating = false;
        analytics.logEvent("AI_PROCESSING", "FAILURE");
        analytics.logEvent(module, "FAILURE");
        processingErrorDialog.show();
        failed = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Cleared in case a save or download ad was left before it could reset the flag, so the
        // download button works again.
        downloadInProgress = false;
        String module = this.module;
        // A face swap screen reached from the gallery reselects the active face tab 100 ms after
        // resuming.
        if (module != null && module.equalsIgnoreCase("FACE_SWAP") && fromGallery) {
            new Handler().postDelayed(new SelectTabRunnable(this, AppConfig.selectedFaceSwapCode), 100L);
        }
    }

    /**
     * Closing the reward ad without earning it restores the committed filter and scrolls back to
     * it.
     */
    @Override
    public final void onRewardDismissed() {
        if (module.equalsIgnoreCase("AI_FILTERS")) {
            filtersAdapter.selectItem(AppConfig.selectedToolIndex, false);
            filtersRecycler.getLayoutManager().scrollToPosition(AppConfig.selectedToolIndex);
            imageUrl = filtersAdapter.syncStyleIndex() + "";
        }
    }

    @Override
    public final void onBackPressed() {
        // While generating, back asks whether to stop; otherwise it is treated as going home and
        // goes through the save-or-discard flow.
        if (!exitDialogShown && !backDialogShown && !failed) {
            if (generating) {
                backDialogShown = true;
                exitProcessingDialog.show();
                ViewGroup adContainer = exitProcessingDialog.findViewById(R.id.nativeAdLarge);
                AdManager.loadDialogNativeAd(this, exitProcessingDialog, adContainer);
            } else {
                analytics.logEvent("IMAGE_RESULT", "BACK");
                pendingAction = "NAV_HOME";
                confirmExit();
            }
        }
    }

    /**
     * Setup order matters: module must be read before the tool lists are built and before the
     * layout is chosen per module, and the dialogs must exist before any back or exit press. The
     * intent must carry a non-null module, since it is compared without a null check.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.preventScreenshots(getWindow());
        setContentView(R.layout.activity_image_result);
        aiProcessor = AiProcessor.getInstance(getApplicationContext());
        homeApiService = ApiClient.getClient().create(HomeApiService.class);
        analytics = new AnalyticsHelper(ImageResultActivity.this);
        extras = getIntent().getExtras();

        adViewContainer = findViewById(R.id.adViewContainer);
        resultLayout = findViewById(R.id.resultLayout);
        generatingLayout = findViewById(R.id.generatingLayoout);
        buttonsLayout = findViewById(R.id.btns);
        aiFiltersLayout = findViewById(R.id.aiFiltersLayout);
        aiToolsLayout = findViewById(R.id.aiToolsLayout);
        facesTabLayout = findViewById(R.id.facesTabLayoout);
        beforeAfterLayout = findViewById(R.id.before_after_slider);

        // Home goes through confirmExit, so an unsaved result first shows the save-or-discard
        // dialog.
        findViewById(R.id.ivHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = "NAV_HOME";
                analytics.logEvent("IMAGE_RESULT", "HOME");
                confirmExit();
            }
        });

        // The result screen's back button follows the same rules as the system back button.
        findViewById(R.id.ivBackResult).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Ignored while the exit dialog is already open.
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (exitDialogShown) {
                    return;
                }
                analytics.logEvent("IMAGE_RESULT", "EXIT");
                pendingAction = "NAV_HOME";
                confirmExit();
            }
        });

        beforeFrame = findViewById(R.id.before_frame);
        compareView = findViewById(R.id.resultCompareView);
        compareSliderView = findViewById(R.id.resultCompareSliderView);
        beforeAfterSeekBar = findViewById(R.id.before_after_seekbar);

        beforeImage = findViewById(R.id.before_image);
        backgroundImageBefore = findViewById(R.id.ptBackgroundImageBefore);
        backgroundImageAfter = findViewById(R.id.ptBackgroundImageAfter);
        resultImage = findViewById(R.id.resultImage);
        afterImage = findViewById(R.id.after_image);
        toolsRecycler = findViewById(R.id.rvResultTools);
        moreToolsRecycler = findViewById(R.id.rvResultMoreTools);
        filtersRecycler = findViewById(R.id.rvResultFilters);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        watermarkFrame = findViewById(R.id.watermarkFL);
        watermarkCompareFrame = findViewById(R.id.watermarkFLCompare);
        changePhotoFrame = findViewById(R.id.flChangePhoto);
        enhanceFrame = findViewById(R.id.flEnhance);
        enhanceFaceSwapFrame = findViewById(R.id.flEnhanceFaceswap);
        changePhotoFaceSwapFrame = findViewById(R.id.flChangePhotoFaceSwap);


        // Free users see the watermark overlay. When the remote watermark flag is off, the overlay
        // is hidden for everyone and the result counts as unwatermarked, so download skips
        // WatermarkHelper.
        if (!AppConfig.isPremium) {
            watermarkFrame.setVisibility(View.VISIBLE);
            watermarkCompareFrame.setVisibility(View.VISIBLE);
        }
        if (!AppConfig.enableWatermark) {
            watermarkRemoved = true;
            watermarkFrame.setVisibility(View.GONE);
            watermarkCompareFrame.setVisibility(View.GONE);
        }

        // Tapping the watermark offers a reward ad; onAdFinished removes the overlay under the
        // "watermark" action.
        watermarkFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pendingAction = "watermark";
                AppConfig.showRewardDialog(ImageResultActivity.this, ImageResultActivity.this, resultBitmap, "");
            }
        });
        watermarkCompareFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pendingAction = "watermark";
                AppConfig.showRewardDialog(ImageResultActivity.this, ImageResultActivity.this, resultBitmap, "");
            }
        });

        // Clearing pendingAction makes saveImage choose SaveAndShareTask.
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = "";
                download(ImageResultActivity.this);
            }
        });

        downloadButton = findViewById(R.id.downloadButton);
        // The download button keeps its icon only for free users when downloadAdType is 1, the
        // mode that shows an ad before saving.
        if (AppConfig.downloadAdType != 1 || AppConfig.isPremium) {
            downloadButton.setIcon(null);
        }
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = "";
                download(ImageResultActivity.this);
            }
        });

        beforeAfterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar progress is used directly as the before frame's width in pixels,
                // and a progress of 0 or less is clamped to 1 px.
                if (progress > 0) {
                    ViewGroup.LayoutParams params = beforeFrame.getLayoutParams();
                    params.width = progress;
                    beforeFrame.setLayoutParams(params);
                }

                if (progress <= 0) {
                    ViewGroup.LayoutParams params = beforeFrame.getLayoutParams();
                    params.width = 1;
                    beforeFrame.setLayoutParams(params);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applies the same width when the drag ends, so the final position takes effect
                // even if no further change event arrives.
                int progress = seekBar.getProgress();

                if (progress > 0) {
                    ViewGroup.LayoutParams params = beforeFrame.getLayoutParams();
                    params.width = progress;
                    beforeFrame.setLayoutParams(params);
                }

                if (progress <= 0) {
                    ViewGroup.LayoutParams params = beforeFrame.getLayoutParams();
                    params.width = 1;
                    beforeFrame.setLayoutParams(params);
                }
            }
        });

        // The list order is the display order, and the adapter's selectedPosition indexes it in
        // onItemClick. Regenerate comes first, colorize appears only for restore results, then
        // enhance and edit.
        List<AIToolModel> toolsList = new ArrayList<>();

        module = getIntent().getStringExtra("module");

        toolsList.add(new AIToolModel("", "regenerate", R.drawable.ic_restore));
        if (module.equalsIgnoreCase("RESTORE_PHOTOS"))
            toolsList.add(new AIToolModel("", "COLORIZE_PHOTOS", R.drawable.ic_colorize));
        toolsList.add(new AIToolModel("", "ENHANCE_PHOTOS", R.drawable.ic_enhance));
        toolsList.add(new AIToolModel("", "EDIT_PHOTOS", R.drawable.ic_edit));

        toolsAdapter = new ResourceToolAdapter(toolsList, this);
        LinearLayoutManager toolsLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        toolsRecycler.setLayoutManager(toolsLayoutManager);
        toolsRecycler.setItemAnimator(new DefaultItemAnimator());
        toolsRecycler.setAdapter(toolsAdapter);

        // The current module is left out, so a face swap result offers the six other tools.
        List<AIToolModel> moreToolsList = new ArrayList<>();

        if (!module.equalsIgnoreCase("AI_FILTERS"))
            moreToolsList.add(new AIToolModel("AI Filters", "AI_FILTERS", R.drawable.filter_rect));
        if (!module.equalsIgnoreCase("FACE_SWAP"))
            moreToolsList.add(new AIToolModel("Faceswap", "FACE_SWAP", R.drawable.face_swap_rect));
        if (!module.equalsIgnoreCase("RESTORE_PHOTOS"))
            moreToolsList.add(new AIToolModel("Restore", "RESTORE_PHOTOS", R.drawable.restore_rect_new));
        if (!module.equalsIgnoreCase("COLORIZE_PHOTOS"))
            moreToolsList.add(new AIToolModel("Colorize", "COLORIZE_PHOTOS", R.drawable.colorize_rect));
        if (!module.equalsIgnoreCase("ENHANCE_PHOTOS"))
            moreToolsList.add(new AIToolModel("Enhance", "ENHANCE_PHOTOS", R.drawable.upscale_rect));
        if (!module.equalsIgnoreCase("REMOVE_OBJECTS"))
            moreToolsList.add(new AIToolModel("Remove Objects", "REMOVE_OBJECTS", R.drawable.remove_objects_rect));
        if (!module.equalsIgnoreCase("REMOVE_BG"))
            moreToolsList.add(new AIToolModel("Remove BG", "REMOVE_BG", R.drawable.remove_bg_rect));

        moreToolsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        moreToolsRecycler.setItemAnimator(new DefaultItemAnimator());
        moreToolsAdapter = new AIToolResultAdapter(moreToolsList, this);
        moreToolsRecycler.setAdapter(moreToolsAdapter);

        // imageUrl starts from the intent and is later overwritten by the selected face swap code
        // or filter index.
        imageUrl = getIntent().getStringExtra("image_url");
        // All compare views start hidden; loadResultImage or LoadResultImagesTask decide which one
        // to show.
        beforeAfterSeekBar.setVisibility(View.GONE);
        compareSliderView.setVisibility(View.GONE);
        compareView.setVisibility(View.GONE);
        loadResultImage();

        // The exit dialogs cannot be cancelled, so only their own buttons close them. They sit at
        // the bottom of the screen.
        exitDialog = new Dialog(this, R.style.Theme_Dialog);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setCancelable(false);
        WindowHelper.setBackgroundColor(0, exitDialog.getWindow());
        Window window = exitDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        exitDialog.setContentView(R.layout.dialog_exit);

        exitProcessingDialog = new Dialog(this, R.style.Theme_Dialog);
        exitProcessingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitProcessingDialog.setCancelable(false);
        WindowHelper.setBackgroundColor(0, exitProcessingDialog.getWindow());
        window = exitProcessingDialog.getWindow();
        layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        exitProcessingDialog.setContentView(R.layout.dialog_exit_processing);

        ImageView exitProcessingIcon = exitProcessingDialog.findViewById(R.id.ivExit);
        TextView exitProcessingText = exitProcessingDialog.findViewById(R.id.exit_app_text);
        TextView exitProcessingTextDesc = exitProcessingDialog.findViewById(R.id.exit_app_text_desc);
        TextView textViewExit = exitProcessingDialog.findViewById(R.id.textViewExit);
        TextView textViewCancel = exitProcessingDialog.findViewById(R.id.textViewCancel);
        textViewExit.setText(LocalizedStrings.get("discard_changes"));
        textViewCancel.setText(LocalizedStrings.get("cancel"));
        exitProcessingText.setText(LocalizedStrings.get("discard_changes"));
        exitProcessingTextDesc.setText(LocalizedStrings.get("do_you_really_want_to_stop_the_process"));

        exitProcessingIcon.setOnClickListener(new CloseIconClickListener(this, 0));
        textViewExit.setOnClickListener(new ExitDialogClickListener(this, 1));
        textViewCancel.setOnClickListener(new ExitTextClickListener(this, 1));

        // The error dialog is centred and, like the others, closes only through its buttons.
        processingErrorDialog = new Dialog(this, R.style.Theme_Dialog);
        processingErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        processingErrorDialog.setCancelable(false);
        WindowHelper.setBackgroundColor(0, processingErrorDialog.getWindow());
        window = processingErrorDialog.getWindow();
        layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        processingErrorDialog.setContentView(R.layout.dialog_processing_error);

        TextView tvExit = processingErrorDialog.findViewById(R.id.textViewExit);
        TextView tvCancel = processingErrorDialog.findViewById(R.id.textViewCancel);
        TextView tvErrorTitle = processingErrorDialog.findViewById(R.id.exit_app_text);
        TextView tvErrorDesc = processingErrorDialog.findViewById(R.id.exit_app_text_desc);

        tvExit.setText(LocalizedStrings.get("retry"));
        tvCancel.setText(LocalizedStrings.get("cancel"));
        tvErrorTitle.setText(LocalizedStrings.get("processing_error"));
        tvErrorDesc.setText(LocalizedStrings.get("technical_issue"));

        tvExit.setOnClickListener(new CancelClickListener(this, 1));
        tvCancel.setOnClickListener(new RetryClickListener(this, 1));

        buttonsLayout.setVisibility(View.GONE);
        // Only AI filters fetch the filter list and only face swap fetches the face categories,
        // each through an asynchronous callback. Any other module shows the general tool row.
        if (module.equalsIgnoreCase("AI_FILTERS")) {
            filtersList = new ArrayList<>();
            filtersAdapter = new FiltersAdapter(this, (ArrayList<AIFiltersModel>) filtersList, true);
            filtersRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            filtersRecycler.setItemAnimator(new DefaultItemAnimator());
            filtersRecycler.setAdapter(filtersAdapter);
            homeApiService.getFilters().enqueue(new FiltersCallback(this));
            aiFiltersLayout.setVisibility(View.VISIBLE);
            facesTabLayout.setVisibility(View.GONE);
            aiToolsLayout.setVisibility(View.GONE);
            changePhotoFrame.setVisibility(View.VISIBLE);
            enhanceFrame.setVisibility(View.VISIBLE);
            ImageView sourceImg = findViewById(R.id.changeSourceImage);
            sourceImg.setImageBitmap(sourceBitmap);
        } else if (module.equalsIgnoreCase("FACE_SWAP")) {
            aiFiltersLayout.setVisibility(View.GONE);
            facesTabLayout.setVisibility(View.VISIBLE);
            aiToolsLayout.setVisibility(View.GONE);
            changePhotoFrame.setVisibility(View.GONE);
            enhanceFrame.setVisibility(View.VISIBLE);
            ImageView sourceImgFS = findViewById(R.id.changeSourceImageFS);
            sourceImgFS.setImageBitmap(sourceBitmap);
            faceSwapTarget = AppConfig.selectedFaceSwapCode;
            faceSwapCategories = new ArrayList<>();
            faceSwapResults = new ArrayList<>();
            facesViewPager = findViewById(R.id.facesViewPager);
            facesPagerAdapter = new ToolPagerAdapter(getSupportFragmentManager(), getLifecycle());
            facesTabs = findViewById(R.id.facesTabs);
            homeApiService.getFaceSwapCategories().enqueue(new CategoryResponseCallback(this));
        } else {
            facesTabLayout.setVisibility(View.GONE);
            aiFiltersLayout.setVisibility(View.GONE);
            aiToolsLayout.setVisibility(View.VISIBLE);
            ImageView sourceImg = findViewById(R.id.changeSourceImage);
            sourceImg.setImageBitmap(sourceBitmap);
            changePhotoFrame.setVisibility(View.VISIBLE);
            enhanceFrame.setVisibility(View.VISIBLE);
        }

        // A text-to-image result has no source photo, so both change-photo buttons are hidden.
        if (module.equalsIgnoreCase("TEXT_TO_IMAGE")) {
            changePhotoFrame.setVisibility(View.GONE);
            changePhotoFaceSwapFrame.setVisibility(View.GONE);
        }
        // Shows the subscription screen on the same generation interval as displayResult. When it
        // opens, the review request waits until it closes with request code 101.
        if (!AppConfig.isPremium && AppConfig.enableIapAfterResult && AppConfig.generationCount > 0
                && AppConfig.generationCount % AppConfig.iapDisplayInterval == 0) {
            openSubscription();
        } else {
            requestInAppReview();
        }
        // Both enhance buttons use the same credit or reward check in enhance.
        enhanceFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enhance(ImageResultActivity.this);
            }
        });
        enhanceFaceSwapFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enhance(ImageResultActivity.this);
            }
        });
        // Sets CHANGE_PHOTO so that a later save or exit continues to the gallery.
        changePhotoFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = "CHANGE_PHOTO";
                openGallery();
            }
        });
        changePhotoFaceSwapFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = "CHANGE_PHOTO";
                openGallery();
            }
        });
        // Builds the rerun extras the same way as the regenerate tool in onItemClick, but the
        // final putExtra means the started screen always receives this result's module.
        findViewById(R.id.regenerateFL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = "REGENERATE";
                Intent intent;
                if (module.equalsIgnoreCase("TEXT_TO_IMAGE")) {
                    intent = new Intent(ImageResultActivity.this, AiGenerateActivity.class);
                } else if (module.equalsIgnoreCase("REMOVE_OBJECTS")) {
                    intent = new Intent(ImageResultActivity.this, RemoveObjectsActivity.class);
                } else {
                    intent = new Intent(ImageResultActivity.this, toolScreen());
                }
                intent.putExtra("image_url", imageUrl);
                if (!module.equalsIgnoreCase("TEXT_TO_IMAGE")) {
                    if (extras.getBoolean("enhance_result", false)) {
                        AiProcessingActivity.sharedBitmap = sourceBitmap;
                        if (module.equalsIgnoreCase("COLORIZE_PHOTOS")) {
                            intent.putExtra("module", "COLORIZE_PHOTOS");
                        } else {
                            intent.putExtra("module", "ENHANCE_PHOTOS");
                        }
                        intent.putExtra("enhance_result", true);
                    } else {
                        if (extras.getBoolean("demoImages", false)) {
                            String uri = extras.getString("demo_images_id");
                            intent.putExtra("demoImages", true);
                            intent.putExtra("demo_images_id", uri);
                        } else if (extras.getString("module") != null) {
                            intent.putExtra("SELECTED_PHOTOS", extras.getString("SELECTED_PHOTOS"));
                        }
                        intent.putExtra("module", module);
                    }
                }
                intent.putExtra("module", module);
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });
        // Colorizes the current result, not the original input; the button is visible only for
        // restore results.
        findViewById(R.id.colorizeFL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AiProcessingActivity.sharedBitmap = resultBitmap;
                Intent intent = new Intent(ImageResultActivity.this, AiProcessingActivity.class);
                intent.putExtra("module", "COLORIZE_PHOTOS");
                intent.putExtra("enhance_result", true);
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });
        if (module.equalsIgnoreCase("RESTORE_PHOTOS")) {
            findViewById(R.id.colorizeFL).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.colorizeFL).setVisibility(View.GONE);
        }
        // The editor is told whether the watermark was removed.
        findViewById(R.id.editFL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoEditorActivity.editBitmap = resultBitmap;
                Intent intent = new Intent(ImageResultActivity.this, PhotoEditorActivity.class);
                intent.putExtra("remove_watermark", watermarkRemoved);
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });

        ((TextView) findViewById(R.id.btnSave)).setText(LocalizedStrings.get("save"));
        ((TextView) findViewById(R.id.after_text)).setText(LocalizedStrings.get("after"));
        ((TextView) findViewById(R.id.before_text)).setText(LocalizedStrings.get("before"));
        ((TextView) findViewById(R.id.titleTV)).setText(LocalizedStrings.get("results"));
        ((TextView) findViewById(R.id.try_more_ai_tools)).setText(LocalizedStrings.get("try_more_ai_tools"));
        ((TextView) findViewById(R.id.more_filters)).setText(LocalizedStrings.get("more_filters"));
        ((TextView) findViewById(R.id.toolbarGeneratingTitle)).setText(LocalizedStrings.get("generating"));
        ((TextView) findViewById(R.id.helpTextTitle)).setText(LocalizedStrings.get("in_the_process_of_creating_ai_art"));
        ((TextView) findViewById(R.id.helpTextDescription)).setText(LocalizedStrings.get("please_wait_ai"));
    }

    /**
     * Called from onCreate when no subscription screen opens, and after the subscription screen
     * returns.
     */
    public final void requestInAppReview() {
        // The whole review flow is skipped when the remote flag is off. Nothing is logged and no
        // ReviewManager is created in that case.
        if (!AppConfig.enableInAppReview)
            return;
        Context applicationContext = getApplicationContext();
        // Falls back to the activity itself when the application context is null, so the review
        // manager always gets a usable context.
        Context context = applicationContext == null ? this : applicationContext;
        reviewManager = ReviewManagerFactory.create(context);
        Task task = reviewManager.requestReviewFlow();
        // Without the Play Store the task fails; success and failure reach the same listener.
        task.addOnCompleteListener(new ReviewFlowCompleteListener(this));
    }

    /**
     * Premium or a remaining credit starts the upscale at once. Otherwise pendingAction is set to
     * ENHANCE_PHOTOS and the reward dialog opens, and a granted reward reaches showEnhanceResult
     * through onAdFinished.
     */
    public static void enhance(ImageResultActivity activity) {
        int credits = CreditManager.getCredits(activity);
        if (AppConfig.isPremium || credits > 0) {
            activity.adShownForAction = true;
            activity.showEnhanceResult();
        } else {
            activity.adShownForAction = false;
            activity.pendingAction = "ENHANCE_PHOTOS";
            AppConfig.showRewardDialog(activity, activity, resultBitmap, "");
        }
    }

    /**
     * Checks network, then a running download, then an earlier save, each ending the call with a
     * toast or silently. It then picks the bitmap and the save mode.
     */
    public static void download(ImageResultActivity activity) {
        if (!NetworkUtils.isConnected(activity)) {
            Toast.makeText(activity, LocalizedStrings.get("no_internet_connection"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (activity.downloadInProgress) {
            return;
        }
        if (activity.saved) {
            Toast.makeText(activity, LocalizedStrings.get("already_downloaded"), Toast.LENGTH_SHORT).show();
            return;
        }

        activity.analytics.logEvent("IMAGE_RESULT", "DOWNLOAD");
        activity.downloadInProgress = true;
        // Premium users and users who removed the watermark save the plain result; the others save
        // a watermarked copy.
        activity.bitmapToSave = resultBitmap;

        if (AppConfig.isPremium) {
            activity.shareAfterSave = true;
            activity.saveImage();
        } else {
            if (!activity.watermarkRemoved) {
                activity.bitmapToSave = WatermarkHelper.addWatermark(activity, resultBitmap);
            }
            switch (AppConfig.downloadAdType) {
                // default sits before case 0, so any downloadAdType other than 1 or 2 saves and
                // opens the share screen directly.
                default:
                case 0:
                    activity.shareAfterSave = true;
                    activity.saveImage();
                    break;
                case 1:
                    // Show an ad before saving
                    activity.downloadInProgress = false;
                    AdManager.showDownloadAd(activity, new DownloadPermissionListener(activity));
                    break;
                case 2:
                    // Mode 2 saves first, then shows an interstitial before the share screen.
                    activity.shareAfterSave = false;
                    activity.saveImage();
                    break;
            }
        }
    }

}
