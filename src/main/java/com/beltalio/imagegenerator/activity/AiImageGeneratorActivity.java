/*
 * Lets the user pick a photo, choose a style and a prompt, and send them as one image-to-image
 * request. onCreate builds the style and prompt lists and asks the Retrofit service for both. The
 * upload button opens the photo picker with request code 20. onActivityResult decodes the chosen
 * file and passes it to SelectedImageHandler, which calls back into onImageSelected to store
 * sourceBitmap and show it. Generate needs non-empty prompt text and, for non-premium users, a
 * finished rewarded ad. It then calls generateImage, which posts the JSON body through Volley and
 * passes the progress dialog to the response and error listeners.
 */
package com.beltalio.imagegenerator.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AiPromptAdapter;
import app.adapter.StyleAdapter;
import app.listeners.AiPromptListCallback;
import app.listeners.PromptDialogClickListener;
import app.listeners.StyleListCallback;
import app.remote.AdManager;
import app.remote.AppConfig;
import app.remote.LocalizedStrings;
import app.remote.ProcessingResponseListener;
import app.remote.ProgressErrorListener;
import app.remote.QueueStatusRequest;

import listeners.FaceSwapListener;
import image.SelectedImageHandler;
import base.DialogHost;
import api.ApiClient;
import api.HomeApiService;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.beltalio.imagegenerator.features.featuresfoto.picker.PhotoPickerActivity;
import com.beltalio.imagegenerator.models.AIPromptModel;
import com.beltalio.imagegenerator.models.AIStyleSDModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.RequestQueue;

/**
 * AiPromptAdapter is built with this activity as its listener, so prompt taps arrive in
 * onItemClick.
 */
public class AiImageGeneratorActivity extends DialogHost implements FaceSwapListener, SelectedImageHandler.OnImageSelectedListener {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Null until onImageSelected stores the bitmap prepared by SelectedImageHandler; generateImage
     * reads it at request time.
     */
    public Bitmap sourceBitmap;
    public RecyclerView stylesRecycler, promptsRecycler;
    /**
     * Both lists start empty in onCreate and are the lists the two adapters are built on.
     */
    public List<AIStyleSDModel> styleList;
    public StyleAdapter styleAdapter;
    public List<AIPromptModel> promptList;
    public AiPromptAdapter promptAdapter;
    public HomeApiService apiService;

    public NestedScrollView scrollView;
    public EditText promptEditText;

    /**
     * Static and given the activity, so it reads that activity's bitmap, selected style and prompt
     * field at the moment it runs, for example after a rewarded ad completes.
     */
    public static void generateImage(AiImageGeneratorActivity activity) {
        // sourceBitmap is encoded as it stands when the request is built. The Generate button
        // checks only the prompt text, so nothing is sent until a photo was picked.
        if (activity.sourceBitmap == null) {
            return;
        }
        String sourceImageBase64 = AppConfig.encodeBitmapToBase64(activity.sourceBitmap);
        // The style comes from the adapter's current selection, so nothing is sent until the
        // styles list holds that index.
        if (activity.styleAdapter.selectedPosition >= activity.styleAdapter.styles.size()) {
            return;
        }
        AIStyleSDModel style = activity.styleAdapter.styles.get(activity.styleAdapter.selectedPosition);
        // The endpoint name is concatenated with no separator, so sdApiUrl has to end where a path
        // segment can follow.
        String apiUrl = AppConfig.sdApiUrl;
        String prompt = activity.promptEditText.getText().toString();
        String modelId = style.getModel();

        // The same dialog goes to both listeners so either outcome can close it; making it
        // non-cancelable stops the user from dismissing it while the request runs.
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(LocalizedStrings.translate("generating_image"));
        progressDialog.show();
        progressDialog.setCancelable(false);

        // Create a new request queue
        RequestQueue requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(activity);

        // Create a JSON object with the request parameters
        JSONObject jsonParams = new JSONObject();
        JSONObject jsonSettings = new JSONObject();
        try {
            jsonParams.put("prompt", prompt);
            jsonParams.put("base64image", sourceImageBase64);
            // The negative prompt is always sent empty, and the output size is fixed at 512 by 512
            // whatever the source photo's size.
            jsonParams.put("negative_prompt", "");
            jsonParams.put("model_id", modelId);
            jsonParams.put("width", 512);
            jsonParams.put("height", 512);

        } catch (JSONException e) {

        }
        String bodyText = jsonParams.toString();

        // The endpoint "image-to-image" is appended to the base URL, and the body is the JSON text
        // built above.
        QueueStatusRequest jsonObjectRequest = new QueueStatusRequest(
                apiUrl + "image-to-image",
                new ProcessingResponseListener(progressDialog, activity),
                new ProgressErrorListener(progressDialog),
                bodyText
        );
        // 60000 ms socket timeout with 0 retries, so a slow server produces one error after a
        // minute rather than a repeated upload; the 1f backoff multiplier has no effect with no
        // retries.
        jsonObjectRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(60000, 0, 1f));

        requestQueue.add(jsonObjectRequest);

        // The prompt is cleared as soon as the request is queued, before any response, so a second
        // Generate tap shows the "type the prompt" toast until new text is entered.
        activity.promptEditText.setText("");

    }


    /**
     * Reads the prompt at promptAdapter.selectedIndex, so the adapter must set that index before
     * calling back. It shows a full-screen dialog with the preview image loaded by Glide, the
     * prompt text, a close control and a "try" control handled by PromptDialogClickListener.
     */
    @Override
    public final void onItemClick(View view) {
        final Dialog dialog =
                new Dialog(this, com.karumi.dexter.R.style.Base_Theme_AppCompat_Dialog);
        AIPromptModel prompt = promptAdapter.prompts.get(promptAdapter.selectedIndex);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // A transparent window background lets the dialog layout's own background show, and
        // MATCH_PARENT on both sides makes the window fill the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

        dialog.setContentView(R.layout.dialog_prompt);

        ImageView closeDialog = (ImageView) dialog.findViewById(R.id.closeDialog);
        TextView textViewTry = (TextView) dialog.findViewById(R.id.textViewTry);
        TextView textViewPrompt = (TextView) dialog.findViewById(R.id.promptTV);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.promptIV);

        com.bumptech.glide.Glide.with(this).load(prompt.getPreviewUrl()).centerCrop().into(imageView);

        textViewPrompt.setText(prompt.getPrompt());
        closeDialog.setOnClickListener(new dialogs.DismissClickListener(dialog, 1));
        textViewTry.setOnClickListener(new PromptDialogClickListener(this, dialog, prompt));

        dialog.show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 20 is the one the upload button starts the picker with; any other code or a
        // cancelled pick is ignored.
        if (requestCode == 20 && resultCode == RESULT_OK) {
            if (data != null) {
                String filePath = data.getStringExtra("SELECTED_PHOTOS");
                File file = new File(filePath);
                // A missing or zero-length file is skipped, so sourceBitmap keeps its previous
                // value.
                if (file.exists() && file.length() > 0) {
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    // The handler reports the prepared bitmap back through onImageSelected
                    SelectedImageHandler.process(this, this, bitmap);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_image_generator);

        // Both list requests below are asynchronous, so the recyclers show nothing until their
        // callbacks run.
        apiService = ApiClient.getRetrofit().create(HomeApiService.class);
        styleList = new ArrayList<>();
        promptList = new ArrayList<>();

        stylesRecycler = findViewById(R.id.rvStyle);
        promptsRecycler = findViewById(R.id.rvPrompts);

        scrollView = findViewById(R.id.nestedScrollView);

        styleAdapter = new StyleAdapter(styleList);
        stylesRecycler.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        stylesRecycler.setAdapter(styleAdapter);

        promptAdapter = new AiPromptAdapter(promptList, this);
        promptsRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        promptsRecycler.setAdapter(promptAdapter);

        apiService.getStyles().enqueue(new StyleListCallback(this));

        apiService.getPrompts().enqueue(new AiPromptListCallback(this));

        ViewGroup frameLayout = findViewById(R.id.nativeAdLarge);
        AdManager.showNativeAd(R.layout.ad_unified_medium_home, this, frameLayout);

        getSharedPreferences("MyPrefs", MODE_PRIVATE);

        findViewById(R.id.exitEditMode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageView watchAdButton = findViewById(R.id.watch_ad_iv);
        TextView watchAdTextView = findViewById(R.id.watch_ad_tv);

        // For premium users the reward-ad hint is hidden, and the Generate button skips the rewarded
        // ad.
        if (AppConfig.isPremium) {
            watchAdButton.setVisibility(View.GONE);
            watchAdTextView.setVisibility(View.GONE);
        } else {
            watchAdButton.setVisibility(View.VISIBLE);
            watchAdTextView.setVisibility(View.VISIBLE);
        }

        promptEditText = findViewById(R.id.editPrompt);

        findViewById(R.id.btnGenerate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is rejected; text of spaces passes and is sent as the
                // prompt.
                if (!promptEditText.getText().toString().isEmpty()) {
                    if (!AppConfig.isPremium) {
                        // Generation runs only from onComplete; onCancel is empty, so a closed or
                        // failed ad sends nothing and leaves the prompt text in place.
                        AdManager.showRewardedAd(AiImageGeneratorActivity.this, new AdManager.CollageActionListener() {
                            @Override
                            public final void onCancel() {
                            }

                            @Override
                            public final void onComplete() {
                                generateImage(AiImageGeneratorActivity.this);
                            }
                        });
                    } else {
                        generateImage(AiImageGeneratorActivity.this);
                    }
                } else {
                    Toast.makeText(AiImageGeneratorActivity.this, LocalizedStrings.translate("type_the_prompt"), Toast.LENGTH_SHORT).show();
                }

            }
        });

        findViewById(R.id.uploadImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AiImageGeneratorActivity.this, PhotoPickerActivity.class);
                intent.putExtra("activity_result", true);
                // Uses request code 20, which onActivityResult checks before reading the
                // SELECTED_PHOTOS path.
                startActivityForResult(intent, 20);
            }
        });

    }

    @Override
    public final void onImageSelected(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        ImageView selectedImage = findViewById(R.id.selectedImage);
        selectedImage.setImageBitmap(sourceBitmap);
        selectedImage.setVisibility(View.VISIBLE);

        findViewById(R.id.initialTextLL).setVisibility(View.GONE);
        findViewById(R.id.changeTextLL).setVisibility(View.VISIBLE);
    }

}
