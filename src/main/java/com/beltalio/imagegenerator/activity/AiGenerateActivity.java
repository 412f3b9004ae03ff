/*
 * Lets the user type a text prompt, pick a style and ask AiProcessor for a generated image, then
 * opens TextToImageResultActivity with the decoded result. onCreate builds the views and both
 * recycler adapters, starts the async style and prompt requests with callbacks that receive this
 * activity, and prepares one reusable error dialog. Clicking generate checks the prompt against a
 * banned-word list, then either calls generateImage directly or, with no credits left, shows the
 * reward dialog, whose outcome comes back through onRewardGranted, onPremiumClicked and
 * onActivityResult. The generating flag and the swap between the input and generating layouts are
 * shared state: generateImage sets them, and onSuccess, onFailure and onBackPressed reset them.
 */
package com.beltalio.imagegenerator.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.remote.AdManager;
import app.remote.AiProcessor;
import app.remote.AppConfig;
import app.remote.CreditManager;
import app.remote.LoadingDialog;
import app.remote.LocalizedStrings;

import ui.WindowHelper;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.beltalio.imagegenerator.models.AIPromptModel;
import com.beltalio.imagegenerator.models.AIStyleSDModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.AiPromptAdapter;
import app.adapter.StyleAdapter;

import app.listeners.PromptListCallback;
import listeners.RetryClickListener;
import listeners.StylesCallback;
import listeners.TryPromptClickListener;

import listeners.FaceSwapListener;
import callbacks.OnRetryListener;
import callbacks.OnSubscriptionListener;

import dialogs.DismissClickListener;

import analytics.AnalyticsHelper;

import base.DialogHost;

import api.ApiClient;
import api.HomeApiService;

import actions.CancelClickListener;

public class AiGenerateActivity extends DialogHost implements FaceSwapListener, OnRetryListener, OnSubscriptionListener {
    public static final int PLACEHOLDER_FLAG = 0;
    /**
     * Set through setLoading and returned by isPremium; the credit check in the generate button
     * reads AppConfig.isPremium instead.
     */
    public boolean isProUser = false;
    public ImageView afterImage;
    public AiProcessor generationTask;
    public ImageView beforeImage;
    public ConstraintLayout generatingLayout;
    public ConstraintLayout inputLayout;
    public EditText promptInput;
    public HomeApiService apiService;
    public NestedScrollView scrollView;
    public StyleAdapter styleAdapter;
    public AiPromptAdapter promptAdapter;
    public List<AIStyleSDModel> styles;
    public List<AIPromptModel> prompts;
    public RecyclerView styleRecycler;
    public RecyclerView promptRecycler;
    public AnalyticsHelper analytics;
    public Dialog errorDialog;
    public String negativePrompt;
    /**
     * True from generateImage until onSuccess, onFailure or a back press resets it; onBackPressed
     * uses it to choose between cancelling the request and leaving the screen.
     */
    public boolean generating = false;
    public FrameLayout bottomEditLayout;
    public TextView charCount;

    @Override
    public final boolean isPremium() {
        return isProUser;
    }

    /**
     * Does nothing while the selected style index is not in the style list, which stays empty
     * until getStyles responds.
     */
    public final void generateImage() {
        if (styleAdapter.selectedPosition >= styleAdapter.styles.size()) {
            return;
        }
        generating = true;
        generatingLayout.setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.GONE);
        // A null style entry skips the two preview loads below but is still passed to
        // requestTextToImage.
        AIStyleSDModel style = styleAdapter.styles.get(styleAdapter.selectedPosition);
        if (style != null) {
            // Both before and after images show the style preview while the request runs.
            com.bumptech.glide.Glide.with(this).load(style.getImage()).centerCrop().into(afterImage);
            com.bumptech.glide.Glide.with(this).load(style.getImage()).centerCrop().into(beforeImage);
        }
        // Kept in a field so onBackPressed can cancel the pending request.
        generationTask = AiProcessor.getInstance(getApplicationContext());
        // Passing this as the listener routes the reply to onSuccess or onFailure.
        generationTask.requestTextToImage(promptInput.getText().toString(), negativePrompt, style, this);
    }

    @Override
    public final void onClose() {

    }

    @Override
    public final void onItemClick(View view) {
        Dialog dialog = new Dialog(this, com.karumi.dexter.R.style.Base_Theme_AppCompat_Dialog);
        // Reads the prompt at the adapter's selectedIndex, so the adapter must update that index
        // before it calls this method.
        AIPromptModel prompt = promptAdapter.prompts.get(promptAdapter.selectedIndex);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so it closes only through the close icon or the try button.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        param.gravity = Gravity.CENTER;
        param.height = WindowManager.LayoutParams.MATCH_PARENT;
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(param);
        dialog.setContentView(R.layout.dialog_prompt);
        ImageView closeDialog = dialog.findViewById(R.id.closeDialog);
        TextView textViewTry = dialog.findViewById(R.id.textViewTry);
        TextView promptTv = dialog.findViewById(R.id.promptTV);
        ImageView promptIv = dialog.findViewById(R.id.promptIV);
        com.bumptech.glide.Glide.with(this).load(prompt.getPreviewUrl()).centerCrop().into(promptIv);
        promptTv.setText(prompt.getPrompt());
        closeDialog.setOnClickListener(new DismissClickListener(dialog, 1));
        textViewTry.setText(LocalizedStrings.translate("try_this_prompt"));
        textViewTry.setOnClickListener(new TryPromptClickListener(this, dialog, prompt));
        dialog.show();
    }

    @Override
    public final void onRewardDismissed() {

    }

    @Override
    public final void onActivityResult(int i, int i2, @Nullable Intent intent) {
        super.onActivityResult(i, i2, intent);
        // 101 is the request code used in onPremiumClicked. After a successful subscription,
        // generation starts without checking credits again.
        if (i == 101 && i2 == RESULT_OK) {
            generateImage();
        }
    }

    @Override
    public final void onBackPressed() {
        // Logged on every back press, whether or not a generation is cancelled.
        analytics.logEvent("AI_PROCESSING", "BACK");
        if (generating) {
            inputLayout.setVisibility(View.VISIBLE);
            generatingLayout.setVisibility(View.GONE);
            // generating is only set true inside generateImage, which assigns generationTask in
            // the same call, so the field is non-null here.
            generationTask.cancelPendingRequests();
            generating = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.preventScreenshots(getWindow());
        setContentView(R.layout.activity_ai_generate);
        analytics = new AnalyticsHelper(this);
        // Starts empty and is sent with every request and with the result intent.
        negativePrompt = "";
        new LoadingDialog(this);
        apiService = ApiClient.getClient().create(HomeApiService.class);
        inputLayout = findViewById(R.id.generateLayout);
        generatingLayout = findViewById(R.id.generatingLayout);
        afterImage = findViewById(R.id.ptBackgroundImageAfter);
        beforeImage = findViewById(R.id.ptBackgroundImageBefore);
        styleRecycler = findViewById(R.id.rvStyle);
        promptRecycler = findViewById(R.id.rvPrompts);
        scrollView = findViewById(R.id.nestedScrollView);
        this.styles = new ArrayList<>();
        this.prompts = new ArrayList<>();
        this.styleAdapter = new StyleAdapter(this.styles);
        styleRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        styleRecycler.setAdapter(styleAdapter);
        this.promptAdapter = new AiPromptAdapter(this.prompts, this);
        promptRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        promptRecycler.setAdapter(promptAdapter);
        // Both requests start before the rest of the screen is set up; their callbacks receive
        // this activity.
        this.apiService.getStyles().enqueue(new StylesCallback(this));
        this.apiService.getPrompts().enqueue(new PromptListCallback(this));
        // Built once and shown again by onFailure and by onSuccess when the reply holds no image.
        this.errorDialog = new Dialog(this, R.style.Theme_Dialog);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the user must choose retry or cancel.
        errorDialog.setCancelable(false);
        WindowHelper.setBackgroundColor(0, errorDialog.getWindow());
        Window window = errorDialog.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        param.gravity = Gravity.CENTER;
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        param.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(param);
        errorDialog.setContentView(R.layout.dialog_processing_error);
        TextView exitDialogYes = errorDialog.findViewById(R.id.textViewExit);
        TextView exitDialogNo = errorDialog.findViewById(R.id.textViewCancel);
        TextView textView = errorDialog.findViewById(R.id.exit_app_text);
        TextView exitAppText = errorDialog.findViewById(R.id.exit_app_text_desc);
        exitDialogYes.setText(LocalizedStrings.translate("retry"));
        exitDialogNo.setText(LocalizedStrings.translate("cancel"));
        textView.setText(LocalizedStrings.translate("processing_error"));
        exitAppText.setText(LocalizedStrings.translate("technical_issue"));
        exitDialogYes.setOnClickListener(new RetryClickListener(this, 0));
        exitDialogNo.setOnClickListener(new CancelClickListener(this, 2));
        AdManager.loadNativeAd(
                R.layout.ad_unified_medium,
                this,
                findViewById(R.id.nativeAdLarge)
        );

        getSharedPreferences("MyPrefs", MODE_PRIVATE);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ImageView watchAdIv = findViewById(R.id.watch_ad_iv);
        TextView watchAdTv = findViewById(R.id.watch_ad_tv);
        // The watch-ad icon and label are always hidden on this screen.
        watchAdIv.setVisibility(View.GONE);
        watchAdTv.setVisibility(View.GONE);

        bottomEditLayout = findViewById(R.id.bottomEditLayout);
        charCount = findViewById(R.id.charCount);
        promptInput = findViewById(R.id.editPrompt);
        promptInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int length = charSequence.length();
                // The limit shown is 1000 or the current length if larger: 25 characters show
                // "25/1000", 1200 show "1200/1200".
                charCount.setText(length + "/" + Math.max(length, 1000));
                // INVISIBLE rather than GONE keeps the bottom bar's space in the layout while the
                // prompt is empty.
                if (length > 0) {
                    bottomEditLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomEditLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        RelativeLayout btnGenerate = findViewById(R.id.btnGenerate);
        btnGenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean nsfwContent;
                // Only an empty prompt is rejected; a prompt of spaces passes to the word check.
                if (!AiGenerateActivity.this.promptInput.getText().toString().isEmpty()) {
                    String promptText = AiGenerateActivity.this.promptInput.getText().toString();
                    // Flags the prompt if any of its words is in the offensive word list.
                    checkWords:
                    {
                        if (promptText != null && !promptText.isEmpty()) {
                            try {
                                // Lowercases, then splits on runs of non-word characters, so
                                // "Sunny-day beach!" gives "sunny", "day" and "beach".
                                String[] words = promptText.toLowerCase().split("\\W+");
                                List<String> bannedWords = new ArrayList<>();
                                // The list is parsed again on every click and must be a JSON
                                // object with an "offensive_words" array, or a JSONException is
                                // thrown.
                                JSONArray arr = new JSONObject(AppConfig.bannedWordsJson).getJSONArray("offensive_words");
                                for (int i = 0; i < arr.length(); i++) {
                                    String banned = arr.getString(i);
                                    for (String word : words) {
                                        // Each banned word is compared with every prompt word,
                                        // ignoring case; whole words only, so a banned word inside
                                        // a longer word does not match.
                                        if (banned.equalsIgnoreCase(word)) {
                                            nsfwContent = true;
                                            // Leaves the labelled block with the flag true,
                                            // skipping the false assignment below.
                                            break checkWords;
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // An unreadable word list lets the prompt through.
                            }
                        }
                        // Reached when no word matched or the list could not be read.
                        nsfwContent = false;
                    }
                    if (nsfwContent) {
                        Toast.makeText(AiGenerateActivity.this, LocalizedStrings.translate("nsfw_content"), Toast.LENGTH_SHORT).show();
                    } else {
                        ((InputMethodManager) AiGenerateActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                        // Only read when the prompt passes the word check; a positive count lets
                        // generation start.
                        int remainingCredits = CreditManager.getFreeGenerationLimit(AiGenerateActivity.this);
                        // Premium skips the credit check entirely.
                        if (AppConfig.isPremium || remainingCredits > 0) {
                            AiGenerateActivity.this.generateImage();
                        } else {
                            StyleAdapter adapter = AiGenerateActivity.this.styleAdapter;
                            // Uses the same selected-style index, so nothing opens while the
                            // style list lacks it.
                            if (adapter.selectedPosition < adapter.styles.size()) {
                                // The selected style's image is passed to the reward dialog, with
                                // this activity given for both listener arguments.
                                AppConfig.showRewardDialog(AiGenerateActivity.this, AiGenerateActivity.this, null, adapter.styles.get(adapter.selectedPosition).getImage());
                            }
                        }
                    }
                } else {
                    Toast.makeText(AiGenerateActivity.this, LocalizedStrings.translate("type_the_prompt"), Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.btnClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged with length 0, which hides the bottom bar
                // and resets the count.
                AiGenerateActivity.this.promptInput.getText().clear();
            }
        });
        TextView enterPromptTv = findViewById(R.id.enterPromptTv);
        // Every label on the screen is set from a LocalizedStrings key rather than from layout
        // text.
        enterPromptTv.setText(LocalizedStrings.translate("enter_a_prompt"));
        TextView selectStylesTv = findViewById(R.id.selectStylesTv);
        selectStylesTv.setText(LocalizedStrings.translate("select_styles"));
        TextView generateTv = findViewById(R.id.generateTv);
        generateTv.setText(LocalizedStrings.translate("generate"));
        TextView tryPromptsTV = findViewById(R.id.tryPromptsTV);
        tryPromptsTV.setText(LocalizedStrings.translate("try_predefined_prompts"));
        TextView helpTextTitle = findViewById(R.id.helpTextTitle);
        helpTextTitle.setText(LocalizedStrings.translate("in_the_process_of_creating_ai_art"));
        TextView helpTextDesc = findViewById(R.id.helpTextDesc);
        helpTextDesc.setText(LocalizedStrings.translate("please_wait_ai"));
        TextView titleToolbar = findViewById(R.id.titleToolbar);
        titleToolbar.setText(LocalizedStrings.translate("text_to_image"));
        promptInput.setHint(LocalizedStrings.translate("a_realistic_and_vibrant_beach_sunset_scene"));
    }

    @Override
    public final void onFailure() {
        // Replies can arrive after the user has left; the guard stops dialogs and view changes on
        // a finishing or destroyed activity.
        if (!isFinishing() && !isDestroyed()) {
            generating = false;
            errorDialog.show();
            generatingLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onSuccess(String result) {
        if (!isFinishing() && !isDestroyed()) {
            generating = false;
            // Decremented before the reply is checked, so a "null" reply also consumes one free
            // generation.
            CreditManager.decrementFreeGenerations(this);
            // The string "null" means the service returned no image, which falls through to the
            // error dialog below.
            if (!result.equalsIgnoreCase("null")) {
                // Reads the style at the same selected index used for the request, so the index
                // must still be in range.
                AIStyleSDModel style = styleAdapter.styles.get(styleAdapter.selectedPosition);
                // The reply is Base64 image data; decodeByteArray returns null if the bytes are
                // not a readable image, and that null is passed on.
                byte[] imageBytes = Base64.decode(result, Base64.DEFAULT);
                Bitmap decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                // The bitmap goes to the result screen through a static field; only the style,
                // prompt and texts travel in the intent.
                TextToImageResultActivity.resultBitmap = decodedImage;
                Intent intent = new Intent(this, TextToImageResultActivity.class);
                intent.putExtra("style", styleAdapter.selectedPosition);
                intent.putExtra("module", "TEXT_TO_IMAGE");
                intent.putExtra("prompt", promptInput.getText().toString());
                intent.putExtra("negative_prompt", negativePrompt);
                // Putting the model in the intent requires AIStyleSDModel to be Serializable or
                // Parcelable.
                intent.putExtra("selected_style", style);
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                // Restoring the input layout 2000 ms later lets the swap happen behind the result
                // screen as it opens.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        AiGenerateActivity.this.generatingLayout.setVisibility(View.GONE);
                        AiGenerateActivity.this.inputLayout.setVisibility(View.VISIBLE);
                    }
                }, 2000);
                // Skips the error handling below, which only runs for a "null" reply.
                return;
            }
            errorDialog.show();
            generatingLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void setLoading(boolean pro) {
        this.isProUser = pro;
    }

    @Override
    public final void onRewardGranted() {
        // Starts generation right after a granted reward, with no further credit check.
        this.generateImage();
    }

    @Override
    public final void onPremiumClicked() {
        Intent intent = new Intent(this, SubscriptionActivity.class);
        intent.putExtra("activity_result", true);
        // Request code 101 is the one onActivityResult checks before calling generateImage.
        startActivityForResult(intent, 101);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
