/*
 * Shows a text-to-image result and lets the user regenerate, enhance, edit, remove the watermark
 * from or save it. The first image comes from the static resultBitmap. Regenerate and enhance send
 * requests through AiProcessor with this activity as the listener: onSuccess decodes the returned
 * Base64 back into resultBitmap and redraws the screen, and onFailure shows the error dialog. An
 * action that needs credit or a reward first records a pendingAction string and opens the reward
 * dialog; onRewardGranted resumes it, and so does onActivityResult after a purchase. Saving runs
 * SaveImageTask off the main thread into MediaStore, then opens the share screen or an
 * interstitial depending on shareAfterSend.
 */
package com.beltalio.imagegenerator.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import base.DialogHost;
import androidx.constraintlayout.widget.ConstraintLayout;

import analytics.AnalyticsHelper;

import callbacks.OnRetryListener;
import callbacks.OnSubscriptionListener;

import handlers.ActionClickListener;

import listeners.CancelClickListener;
import app.listeners.DialogDismissClickListener;
import app.listeners.DismissDialogClickListener;
import app.listeners.NavigationClickListener;
import app.listeners.TextToImageRetryCallback;

import network.NetworkUtils;

import app.remote.AdManager;
import app.remote.AiProcessor;
import app.remote.AppConfig;
import app.remote.CreditManager;
import app.remote.LocalizedStrings;
import app.remote.UriPathResolver;
import app.remote.WatermarkHelper;

import ui.WindowHelper;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.material.button.MaterialButton;
import com.beltalio.imagegenerator.models.AIStyleSDModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URISyntaxException;

public class TextToImageResultActivity extends DialogHost implements OnRetryListener, OnSubscriptionListener {

    /**
     * Static, so it holds whatever was set before this screen opened, and onCreate's first
     * showResult draws it. Each decoded result overwrites it. The editor and the reward dialog
     * receive this same instance.
     */
    public static Bitmap resultBitmap;
    public ConstraintLayout generatingLayout;
    public ImageView resultImageView;
    /**
     * Raw Base64 payload from the last onSuccess; loadResultFromBase64 decodes it.
     */
    public String imageBase64;
    public FrameLayout watermarkLayout;
    public ConstraintLayout resultLayout;
    public Dialog exitDialog, errorDialog;
    /**
     * downloaded blocks saving the same image twice until a new result or a watermark reward
     * clears it. saving blocks taps while a save is in flight. exitRequested is set when the exit
     * dialog opens and stops later results from being shown. generationError is set by onFailure
     * and turns back presses into logging only.
     */
    public boolean downloaded = false, watermarkRemoved = false, exitRequested = false, adShowing = false, shareAfterSend = false, saving = false, resultIsOK = false, generating = false, generationError = false, adCompleted = false;
    /**
     * The exact bitmap handed to SaveImageTask. It is resultBitmap for premium or unwatermarked
     * saves; otherwise it is whatever WatermarkHelper returns.
     */
    public Bitmap bitmapToSave;
    public AnalyticsHelper analytics;
    /**
     * Names the action to resume after a reward. onRewardGranted matches it exactly, while
     * onActivityResult compares it ignoring case.
     */
    public String pendingAction = "";
    public RelativeLayout adLayout;
    public AiProcessor imageGenerator;

    /**
     * Reports adShowing rather than AppConfig.isPremium. setLoading sets that field and
     * onRewardGranted clears it.
     */
    @Override
    public final boolean isPremium() {
        return adShowing;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppConfig.preventScreenshots(getWindow());

        setContentView(R.layout.activity_text_to_image_result);
        analytics = new AnalyticsHelper(this);
        resultImageView = findViewById(R.id.resultImage);
        generatingLayout = findViewById(R.id.generatingLayoout);
        watermarkLayout = findViewById(R.id.watermarkFL);
        adLayout = findViewById(R.id.ad);
        imageGenerator = AiProcessor.getInstance(getApplicationContext());
        resultLayout = findViewById(R.id.resultLayout);

        // The two checks run in this order, so a disabled watermark hides the overlay even for a
        // non-premium user.
        if (!AppConfig.isPremium)
            watermarkLayout.setVisibility(View.VISIBLE);

        if (!AppConfig.enableWatermark){
            watermarkRemoved = true;
            watermarkLayout.setVisibility(View.GONE);
        }

        watermarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onRewardGranted matches this exact lowercase string.
                pendingAction = "watermark";
                AppConfig.showRewardDialog(TextToImageResultActivity.this, TextToImageResultActivity.this, resultBitmap, "");
            }
        });

        // Runs only after every view field is found, because showResult draws resultBitmap into
        // three image views and swaps the result and generating layouts.
        showResult();


        findViewById(R.id.regenerateFL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = "TEXT_TO_IMAGE";
                int freeGenerations = CreditManager.getFreeGenerationLimit(TextToImageResultActivity.this);
                // For non-premium users, zero or negative free generations send the user to the
                // reward dialog instead of generating.
                if (!AppConfig.isPremium && freeGenerations <= 0) {
                    AppConfig.showRewardDialog(TextToImageResultActivity.this, TextToImageResultActivity.this, resultBitmap, "");
                } else {
                generateFromPrompt();
                }
            }
        });

        findViewById(R.id.editFL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap goes to the editor through PhotoEditorActivity's static field rather
                // than the intent; only the watermark flag travels as an extra.
                PhotoEditorActivity.editBitmap = resultBitmap;
                Intent intent = new Intent(TextToImageResultActivity.this, PhotoEditorActivity.class);
                intent.putExtra("remove_watermark", watermarkRemoved);
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty action matches no case in onRewardGranted, so a reward earned during a
                // save resumes nothing.
                pendingAction = "";

                if (!NetworkUtils.isNetworkAvailable(TextToImageResultActivity.this)){
                    Toast.makeText(TextToImageResultActivity.this, LocalizedStrings.translate("no_internet_connection"), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Ignores taps while a SaveImageTask is running; onPostExecute clears the flag.
                if (saving) {
                    return;
                }

                if (downloaded) {
                    Toast.makeText(TextToImageResultActivity.this, LocalizedStrings.translate("already_downloaded"), Toast.LENGTH_SHORT).show();
                    return;
                }

                analytics.logEvent("IMAGE_RESULT", "DOWNLOAD");

                saving = true;
                bitmapToSave = resultBitmap;

                // Premium users save with no watermark and go straight to the share screen.
                if (AppConfig.isPremium) {
                    shareAfterSend = true;
                    saveBitmap();

                } else {

                    // Only bitmapToSave is reassigned to the helper's return value; resultBitmap,
                    // which the screen shows, is not reassigned.
                    if (!watermarkRemoved) bitmapToSave = WatermarkHelper.addWatermark(TextToImageResultActivity.this, bitmapToSave);

                    // 1 shows an ad before saving, 2 saves without opening the share screen
                    switch (AppConfig.downloadAdType) {
                        default: {
                            shareAfterSend = true;

                            saveBitmap();
                            break;
                        }

                        case 1: {
                            // This branch starts no save task, so the flag is reset here;
                            // otherwise every later tap would return early at the saving check.
                            saving = false;
                            AdManager.showRewardedAd(TextToImageResultActivity.this, new TextToImageRetryCallback(TextToImageResultActivity.this));
                            break;
                        }

                        case 2: {
                            // With shareAfterSend false, onPostExecute shows an interstitial
                            // instead of starting ShareActivity directly.
                            shareAfterSend = false;
                            saveBitmap();
                            break;
                        }

                    }
                }

            }
        });

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.ivBackResult).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.newPrompt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.flEnhance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike regenerate, pendingAction is set only when the reward dialog opens, so a
                // direct enhance leaves the previous action in place.
                int freeGenerations = CreditManager.getFreeGenerationLimit(TextToImageResultActivity.this);
                if (!AppConfig.isPremium && freeGenerations <= 0) {
                    pendingAction = "ENHANCE_PHOTOS";
                    AppConfig.showRewardDialog(TextToImageResultActivity.this, TextToImageResultActivity.this, resultBitmap, "");
                } else {
                    enhanceImage();
                }
            }
        });

        // Bottom-anchored, non-cancelable confirm dialog that onBackPressed opens.
        exitDialog = new Dialog(this, R.style.Theme_Dialog);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setCancelable(false);

        WindowHelper.setBackgroundColor(0, exitDialog.getWindow());

        Window window = exitDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        exitDialog.setContentView(R.layout.dialog_exit_processing);

        TextView exitTitle = exitDialog.findViewById(R.id.exit_app_text);
        exitTitle.setText(LocalizedStrings.translate("discard_changes"));

        ImageView close = exitDialog.findViewById(R.id.ivExit);
        TextView yes = exitDialog.findViewById(R.id.textViewExit);
        TextView no = exitDialog.findViewById(R.id.textViewCancel);
        TextView text =  exitDialog.findViewById(R.id.exit_app_text_desc);

        no.setText(LocalizedStrings.translate("cancel"));
        yes.setText(LocalizedStrings.translate("discard_changes"));
        // The condition is read once, while the dialog is built. generating has not been set at
        // this point in onCreate, so the first branch runs.
        if (!generating)
            text.setText(LocalizedStrings.translate("confirm_exit"));
        else {
            text.setText(LocalizedStrings.translate("do_you_really_want_to_stop_the_process"));
        }
        close.setOnClickListener(new DismissDialogClickListener(this,2));

        yes.setOnClickListener(new NavigationClickListener(TextToImageResultActivity.this, 1));

        no.setOnClickListener(new ActionClickListener(this,3));

        // Centered, non-cancelable dialog that onFailure shows.
        errorDialog = new Dialog(this, R.style.Theme_Dialog);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setCancelable(false);

        WindowHelper.setBackgroundColor(0, errorDialog.getWindow());

        window = errorDialog.getWindow();
        wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

        errorDialog.setContentView(R.layout.dialog_processing_error);
        TextView tryAgain = errorDialog.findViewById(R.id.textViewExit);
        TextView cancel = errorDialog.findViewById(R.id.textViewCancel);
        TextView title = errorDialog.findViewById(R.id.exit_app_text);
        TextView description = errorDialog.findViewById(R.id.exit_app_text_desc);

        tryAgain.setText(LocalizedStrings.translate("retry"));
        cancel.setText(LocalizedStrings.translate("cancel"));
        title.setText(LocalizedStrings.translate("processing_error"));
        description.setText(LocalizedStrings.translate("technical_issue"));

        tryAgain.setOnClickListener(new DialogDismissClickListener(this,1));
        cancel.setOnClickListener(new CancelClickListener(this,3));

        ViewGroup nativeAdContainer = findViewById(R.id.nativeAdLarge);
        AdManager.loadNativeAd(R.layout.ad_unified_medium, this, nativeAdContainer);

        TextView titleResult = findViewById(R.id.titleToolbar);
        titleResult.setText(LocalizedStrings.translate("results"));
        TextView btnSave = findViewById(R.id.btnSave);
        btnSave.setText(LocalizedStrings.translate("save"));
        TextView helpTitle = findViewById(R.id.helpTextTitle);
        helpTitle.setText(LocalizedStrings.translate("in_the_process_of_creating_ai_art"));
        TextView helpDesc = findViewById(R.id.helpTextDesc);
        helpDesc.setText(LocalizedStrings.translate("please_wait_ai"));
        MaterialButton newPrompt = findViewById(R.id.newPrompt);
        newPrompt.setText(LocalizedStrings.translate("try_new_prompt"));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code used by onPremiumClicked. Only a generation request is resumed
        // here; a pending enhance is not.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // A completed subscription hides the watermark overlay and the ad area.
            watermarkLayout.setVisibility(View.GONE);
            adLayout.setVisibility(View.GONE);

            if (pendingAction.equalsIgnoreCase("TEXT_TO_IMAGE")) {
                generateFromPrompt();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        analytics.logEvent("AI_PROCESSING", "BACK");

        // Stops a second back press from reopening the dialog or logging the generating-back event
        // again.
        if (exitRequested) return;

        // After a failure the error dialog handles leaving, so back presses only log.
        if (!generationError) {

            exitRequested = true;
            exitDialog.show();
            analytics.logEvent("AI_PROCESSING", "GENERATING_BACK");

            ViewGroup nativeAdContainer = exitDialog.findViewById(R.id.nativeAdLarge);

            AdManager.loadDialogNativeAd(this, exitDialog, nativeAdContainer);
        }
    }


    /**
     * Reads the prompt, negative prompt and style from the launching intent on every call, so a
     * regenerate repeats the original request. The outcome arrives in onSuccess or onFailure.
     */
    public final void generateFromPrompt() {
        generating = true;

        ViewGroup nativeAdContainer = findViewById(R.id.nativeAdLarge);
        AdManager.loadNativeAd(R.layout.ad_unified_medium, this, nativeAdContainer);

        generatingLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);

        Intent intent = getIntent();

        AIStyleSDModel style = (AIStyleSDModel) intent.getSerializableExtra("selected_style");
        String userPrompt = intent.getStringExtra("prompt");
        String negativePrompt = intent.getStringExtra("negative_prompt");
        imageGenerator.requestTextToImage(userPrompt, negativePrompt, style, this);
    }

    /**
     * Writes one bitmap into MediaStore on a background thread and returns the resolved file path,
     * or null. The pre- and post-execute steps run on the main thread to show and dismiss a
     * progress dialog and to act on the path.
     */
    public final class SaveImageTask extends AsyncTask<Void, Void, String> {
        public ProgressDialog progressDialog;
        public final Bitmap bitmap;
        public final TextToImageResultActivity activity = TextToImageResultActivity.this;

        public SaveImageTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(TextToImageResultActivity.this);
            progressDialog.setMessage(LocalizedStrings.translate("saving_image"));
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {

            // The row is stored under Pictures/<app name>/ with a PNG MIME type. Its display name
            // is Image_ followed by the current epoch milliseconds.
            String folderName = TextToImageResultActivity.this.getString(R.string.app_name) + "/";
            ContentValues values = new ContentValues();
            values.put("_display_name", "Image_" + System.currentTimeMillis());
            values.put( "mime_type", "image/png");
            values.put( "relative_path", Environment.DIRECTORY_PICTURES + File.separator + folderName);

            // insert may return null; the write below is then skipped and whatever path was
            // resolved is returned.
            Uri uri = TextToImageResultActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            String main_path = null;

            // A URISyntaxException leaves main_path null, so onPostExecute treats the save as
            // failed even when the bytes below are written.
            try {
                main_path = UriPathResolver.getPathFromUri(TextToImageResultActivity.this, uri);
            } catch (URISyntaxException e) {
            }

            if (uri != null && bitmap != null) {
                try {
                    OutputStream outputStream = TextToImageResultActivity.this.getContentResolver().openOutputStream(uri);

                    // PNG is lossless, so the quality argument of 90 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);

                    if (outputStream != null) {
                        outputStream.flush();
                        outputStream.close();
                    }

                    return main_path;

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return main_path;
        }

        protected void onPostExecute(String path) {
            super.onPostExecute(path);

            progressDialog.dismiss();
            // Cleared whether or not the save worked, so a failed save can be retried.
            saving = false;

            // A null path leaves downloaded false and opens nothing.
            if (path != null) {
                downloaded = true;


                if (shareAfterSend) {
                    Intent intent = new Intent(TextToImageResultActivity.this, ShareActivity.class);
                    intent.putExtra("path", path);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                } else  {

                    AdManager.showInterstitialAd(TextToImageResultActivity.this, new TextToImageShareListener(this, path) , "final_result");
                }

            }
        }

        /**
         * Both cancel overloads dismiss the progress dialog that onPreExecute opened.
         */
        protected void onCancelled(String path) {
            super.onCancelled(path);
            progressDialog.dismiss();
        }

        protected void onCancelled() {
            super.onCancelled();
            progressDialog.dismiss();
        }

    }

    /**
     * Saves whatever bitmapToSave holds; the save button sets it and the saving flag before
     * calling this.
     */
    public final void saveBitmap() {
        new SaveImageTask(bitmapToSave).execute();
    }


    /**
     * Sends the current resultBitmap, Base64-encoded, for upscaling. The answer comes back through
     * the same onSuccess as a generation and replaces resultBitmap.
     */
    public final void enhanceImage() {
        generating = true;
        generatingLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);

        ViewGroup nativeAdContainer = findViewById(R.id.nativeAdLarge);
        AdManager.loadNativeAd(R.layout.ad_unified_medium, this, nativeAdContainer);

        String base64EnhanceImage = AppConfig.encodeBitmapToBase64(resultBitmap);
        imageGenerator.requestUpscale(base64EnhanceImage, this);
    }

    public final void loadResultFromBase64() {
        generating = false;
        // resultIsOK is cleared once the stored payload is consumed here.
        resultIsOK = false;
        byte[] imageBytes = Base64.decode(imageBase64, Base64.DEFAULT);
        resultBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        showResult();
    }

    public final void showResult() {
        resultImageView.setImageBitmap(resultBitmap);
        ImageView beforeImageView = findViewById(R.id.ptBackgroundImageBefore);
        ImageView afterImageView = findViewById(R.id.ptBackgroundImageAfter);

        beforeImageView.setImageBitmap(resultBitmap);
        afterImageView.setImageBitmap(resultBitmap);

        resultLayout.setVisibility(View.VISIBLE);
        generatingLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onRewardDismissed() {

    }

    @Override
    public final void onClose() {

    }

    @Override
    public final void onSuccess(String result) {
        // The payload and flags are stored even when the screen is closing or an exit was
        // requested, but in that case nothing is drawn or charged.
        imageBase64 = result;
        resultIsOK = true;
        generationError = false;

        if (!TextToImageResultActivity.this.isFinishing() && !TextToImageResultActivity.this.isDestroyed() && !exitRequested) {

            generating = false;
            // A free generation is deducted only for a result that is shown. downloaded resets so
            // the new image can be saved.
            CreditManager.decrementFreeGenerations(this);
            downloaded = false;
            loadResultFromBase64();
        }
    }

    @Override
    public final void onFailure() {
        // The previous result stays visible behind the error dialog, and generationError then
        // stops onBackPressed from opening the exit dialog.
        resultLayout.setVisibility(View.VISIBLE);
        generatingLayout.setVisibility(View.GONE);
        generating = false;
        errorDialog.show();
        generationError = true;
    }

    @Override
    public final void setLoading(boolean showing) {
        // Stores the flag the caller passes; isPremium returns it.
        adShowing = showing;
    }

    @Override
    public final void onRewardGranted() {
        adShowing = false;
        // Resumes the action recorded before the reward dialog opened; any value not listed here
        // does nothing.
        switch (pendingAction) {
            case "TEXT_TO_IMAGE":
                generateFromPrompt();
                break;
            case "ENHANCE_PHOTOS":
                enhanceImage();
                break;
            case "watermark":
                watermarkRemoved = true;
                watermarkLayout.setVisibility(View.GONE);
                // Clearing downloaded lets the user save again, now without a watermark.
                downloaded = false;
                break;
        }
    }

    @Override
    public final void onPremiumClicked() {
        // Request code 101 is what onActivityResult matches to resume work after a purchase.
        Intent i = new Intent(TextToImageResultActivity.this, SubscriptionActivity.class);
        i.putExtra("activity_result", true);
        startActivityForResult(i, 101);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
