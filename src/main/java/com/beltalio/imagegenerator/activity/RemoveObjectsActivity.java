/*
 * Lets the user paint over parts of a photo, sends a black-and-white mask of the painted area for
 * object removal, and shows the image that comes back. onCreate loads the photo from a static
 * bitmap, a file path or a downloaded URL, sets up the brush and, once the photo is in place,
 * calls setupListeners. The remove button checks network and credits before startRemoval builds
 * the mask on a worker thread and hands it to RemoveObjectsRequestTask. onSuccess or onFailure
 * then restore the controls and clear the processing flag. sharedBitmap keeps the original for the
 * compare button and the result screen, while currentBitmap tracks the latest edit.
 */
package com.beltalio.imagegenerator.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.a2_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.remote.AdManager;
import app.remote.AiProcessor;
import app.remote.CreditManager;
import app.remote.ExifRotator;
import app.remote.AppConfig;
import app.remote.ImageScaler;
import app.remote.LoadingDialog;
import app.remote.LocalizedStrings;

import callbacks.OnRetryListener;
import callbacks.OnSubscriptionListener;

import network.NetworkUtils;

import ui.WindowHelper;

import brush.BrushChangeListener;
import brush.BrushLayerManager;
import brush.BrushLayerTag;
import brush.BrushStateListener;
import brush.BrushView;

import analytics.AnalyticsHelper;

import androidx.exifinterface.media.ExifInterface;

import base.DialogHost;

import common.CancelClickListener;

import com.airbnb.lottie.LottieAnimationView;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.material.button.MaterialButton;
import com.beltalio.imagegenerator.util.view.PhotoEditorView;
import com.beltalio.imagegenerator.util.view.ZoomLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.AbstractCollection;

import app.listeners.DialogDismissClickListener;
import actions.ExitActionListener;
import app.listeners.RemoveObjectsRequestTask;

public class RemoveObjectsActivity extends DialogHost implements OnRetryListener, BrushStateListener, OnSubscriptionListener {

    /**
     * Original photo. It is static, so every instance shares it, and on save it is copied into
     * ImageResultActivity.sourceBitmap. When use_bitmap is true, onCreate reads it as the image to
     * edit, so a caller must store the image here before launching this activity.
     */
    public static Bitmap sharedBitmap;
    public final String token = "";
    /**
     * Set by setLoading and returned from isPremium; onRewardGranted clears it before starting a
     * removal.
     */
    public boolean unlocked = false;
    public Dialog exitDialog;
    /**
     * True from startRemoval until onSuccess or onFailure. The remove button starts no second
     * request while it is set; onRewardGranted and onActivityResult call startRemoval without
     * checking it.
     */
    public boolean processing = false;
    /**
     * Set by the first back press, so later back presses return early instead of showing the exit
     * dialog again.
     */
    public boolean exitRequested = false;
    public PhotoEditorView photoEditorView;
    public AiProcessor sessionManager;
    public LottieAnimationView loadingAnimation;
    /**
     * Image being edited: the loaded photo at first, then each successful result. Releasing the
     * compare button puts it back on screen.
     */
    public Bitmap currentBitmap;
    /**
     * Overlay made visible while a removal runs and hidden again by onSuccess and onFailure.
     */
    public View layerMask;
    public ConstraintLayout saveAiLayout, aiSaveLayout;
    public MaterialButton removeObjectsButton;
    public ImageView compareImageView, undoButton, redoButton;
    public AnalyticsHelper analytics;
    public ZoomLayout zoomLayout;
    public SeekBar brushSizeSeekBar;
    /**
     * Brush controller built over photoEditorView in onCreate, with this activity registered as
     * its stateListener.
     */
    public BrushLayerManager editor;
    public MaterialButton removeObjectsDisableButton;

    @Override
    public void onClose() {
    }

    @Override
    public void onRewardDismissed() {
    }

    @Override
    public boolean isPremium() {
        return unlocked;
    }

    /**
     * Wires the screen's controls to the loaded image. onCreate calls it directly for file and
     * static-bitmap sources, but for a demo image only LoadBitmapTask.onPostExecute calls it, so
     * the controls do nothing until the download ends.
     */
    public void setupListeners() {

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null layer list counts as zero, so undo does nothing, not even logging, when
                // no stroke exists.
                AbstractCollection<?> itemList = photoEditorView.getBrushDrawingView().brushLayers;
                int size = itemList != null ? itemList.size() : 0;
                if (size > 0) {
                    analytics.logEvent("REMOVE_OBJECTS", "UNDO");
                    BrushView brushView = editor.brushView;
                    if (brushView != null) {
                        brushView.undo();
                    }
                }
            }
        });

        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as undo but reads redoLayers, so redo is ignored until a stroke has been
                // undone.
                AbstractCollection<?> itemList = photoEditorView.getBrushDrawingView().redoLayers;
                int size = itemList != null ? itemList.size() : 0;
                if (size > 0) {
                    analytics.logEvent("REMOVE_OBJECTS", "REDO");
                    BrushView brushView = editor.brushView;
                    if (brushView != null) {
                        brushView.redo();
                    }
                }
            }
        });

        // Exit and close both go through onBackPressed, so both get the same single-show exit
        // dialog.
        findViewById(R.id.image_view_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("REMOVE_OBJECTS", "EXIT");
                onBackPressed();
            }
        });

        findViewById(R.id.image_view_close_ai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("REMOVE_OBJECTS", "CLOSE");
                onBackPressed();
            }
        });

        findViewById(R.id.image_view_save_ai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("REMOVE_OBJECTS", "SAVE");
                // Both bitmaps reach the result screen through its static fields rather than the
                // intent: the edited image taken from the view, and the untouched original.
                ImageResultActivity.resultBitmap = photoEditorView.getCurrentBitmap();
                ImageResultActivity.sourceBitmap = sharedBitmap;
                Intent intent = new Intent(RemoveObjectsActivity.this, ImageResultActivity.class);
                intent.putExtra("module", "REMOVE_OBJECTS");
                // The result screen receives the source extras this activity got: use_bitmap only
                // when true, and then either the demo image id or the selected photo path.
                Bundle bundle = getIntent().getExtras();
                boolean useBitmap = getIntent().getBooleanExtra("use_bitmap", false);
                if (useBitmap) {
                    intent.putExtra("use_bitmap", useBitmap);
                }
                if (bundle != null && bundle.getBoolean("demoImages", false)) {
                    String demoImageId = bundle.getString("demo_images_id");
                    intent.putExtra("demoImages", true);
                    intent.putExtra("demo_images_id", demoImageId);
                } else {
                    String selectedPhotoPath = getIntent().getStringExtra("SELECTED_PHOTOS");
                    intent.putExtra("SELECTED_PHOTOS", selectedPhotoPath);
                }
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });

        photoEditorView.getBrushDrawingView().setBrushViewChangeListener(new BrushChangeListener() {
            @Override
            public void onStartDrawing() {
            }

            @Override
            public void onViewAdd(BrushView brushView) {
                // The two remove buttons swap visibility. The enabled one shows once at least one
                // brush layer exists; otherwise the disabled one shows, and it only gives a hint
                // toast.
                AbstractCollection<?> itemList = photoEditorView.getBrushDrawingView().brushLayers;
                int size = itemList != null ? itemList.size() : 0;
                if (size > 0) {
                    removeObjectsButton.setVisibility(View.VISIBLE);
                    removeObjectsDisableButton.setVisibility(View.GONE);
                } else {
                    removeObjectsButton.setVisibility(View.GONE);
                    removeObjectsDisableButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onViewRemoved() {
                // Same toggle after a layer goes away, e.g. undoing the only stroke leaves size 0
                // and brings the disabled button back.
                AbstractCollection<?> itemList = photoEditorView.getBrushDrawingView().brushLayers;
                int size = itemList != null ? itemList.size() : 0;
                if (size > 0) {
                    removeObjectsButton.setVisibility(View.VISIBLE);
                    removeObjectsDisableButton.setVisibility(View.GONE);
                } else {
                    removeObjectsButton.setVisibility(View.GONE);
                    removeObjectsDisableButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStopDrawing() {
            }
        });

        compareImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Show the original image while the compare button is held down
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        photoEditorView.setImageSource(sharedBitmap);
                        return true;
                    }
                    case MotionEvent.ACTION_UP: {
                        // Release restores currentBitmap, so after a removal the user can flip
                        // between the original and the result.
                        photoEditorView.setImageSource(currentBitmap);
                        return false;
                    }
                }
                // Other actions, such as moves while the button is held, are consumed without
                // changing the image.
                return true;
            }
        });

        removeObjectsDisableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("REMOVE_OBJECTS", "SUBMIT_DISABLE");
                Toast.makeText(RemoveObjectsActivity.this, LocalizedStrings.translate("please_select_area_to_remove"), Toast.LENGTH_SHORT).show();
            }
        });

        removeObjectsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first, so an offline tap neither reads credits nor opens
                // the reward dialog.
                if (!NetworkUtils.isConnected(RemoveObjectsActivity.this)) {
                    Toast.makeText(RemoveObjectsActivity.this, LocalizedStrings.translate("no_internet_connection"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Premium skips the credit check. Otherwise zero or a negative count opens the
                // reward dialog instead of starting the request.
                int remove_objects_pref = CreditManager.getFreeGenerationLimit(RemoveObjectsActivity.this);
                if (!AppConfig.isPremium && remove_objects_pref <= 0) {
                    AppConfig.showRewardDialog(RemoveObjectsActivity.this, RemoveObjectsActivity.this, photoEditorView.getCurrentBitmap(), "");
                    return;
                }
                // A tap while a request is already running is ignored.
                if (!processing) {
                    startRemoval();
                }
            }
        });


        brushSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                // Progress is offset by 10, so progress 0 gives size 10 and progress 70 gives 80,
                // the size onCreate starts with. The brush colour is reapplied on every change.
                editor.setBrushSize(10 + progressValue);
                editor.setBrushColor(getResources().getColor(R.color.red_seekbar));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The a2_2 runnable is posted 300 ms after the listeners are wired; startRemoval posts the
        // same runnable again.
        photoEditorView.postDelayed(new a2_2(this, 5), 300L);
    }

    /**
     * Puts the screen into its busy state on the UI thread, builds the mask on a new thread, then
     * starts RemoveObjectsRequestTask on a further thread. The flag and views set here are reset
     * by onSuccess or onFailure.
     */
    public void startRemoval() {
        analytics.logEvent("REMOVE_OBJECTS", "SUBMIT");
        processing = true;
        layerMask.setVisibility(View.VISIBLE);
        aiSaveLayout.setVisibility(View.INVISIBLE);
        loadingAnimation.setVisibility(View.VISIBLE);
        compareImageView.setVisibility(View.GONE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                photoEditorView.postDelayed(new a2_2(RemoveObjectsActivity.this, 5), 300L);
                sessionManager.appCheckToken = token;
                Bitmap source = photoEditorView.getCurrentBitmap();
                // A fully transparent bitmap the size of the current image receives only the brush
                // strokes, so unpainted pixels keep alpha 0.
                Bitmap emptyBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
                emptyBitmap.eraseColor(Color.TRANSPARENT);
                int width = source.getWidth();
                int height = source.getHeight();
                Bitmap brushBitmap = photoEditorView.getBrushDrawingView().drawBrushStrokes(emptyBitmap);
                // Scale factors map the stroke bitmap back to the image size. If drawBrushStrokes
                // returns a bitmap of that size both are 1.0; a 540-wide stroke bitmap over a
                // 1080-wide image would give 2.0.
                float scaleC = (float) width / (float) brushBitmap.getWidth();
                float scaleB = (float) height / (float) brushBitmap.getHeight();
                Matrix mat = new Matrix();
                mat.postScale(scaleC, scaleB);
                Bitmap scaledBrushBitmap = Bitmap.createBitmap(brushBitmap, 0, 0, brushBitmap.getWidth(), brushBitmap.getHeight(), mat, true);
                Paint pt = new Paint();
                // SRC_IN with white keeps each pixel's alpha but sets its colour to white, so any
                // painted pixel becomes white whatever the brush colour.
                pt.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                Bitmap result = Bitmap.createBitmap(scaledBrushBitmap.getWidth(), scaledBrushBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas tempCanvas = new Canvas(result);
                tempCanvas.drawBitmap(scaledBrushBitmap, 0, 0, pt);

                // Drawing that over opaque black gives the mask: white where painted, black
                // elsewhere, and grey where partly transparent stroke edges blend in.
                Bitmap finalBitmap = Bitmap.createBitmap(result.getWidth(), result.getHeight(), result.getConfig());
                finalBitmap.eraseColor(Color.BLACK);
                Canvas canvas = new Canvas(finalBitmap);
                canvas.drawBitmap(result, 0, 0, null);

                // The finished mask is handed to RemoveObjectsRequestTask together with this
                // activity.
                new Thread(new RemoveObjectsRequestTask(RemoveObjectsActivity.this, finalBitmap)).start();
            }
        }).start();
    }

    @Override
    public void onPageChanged(int newPage) {
    }

    @Override
    public void onBrushStarted() {
    }

    @Override
    public void onBrushEnded() {
    }

    @Override
    public void onBrushUpdated(BrushLayerTag tag, int index) {

    }

    @Override
    public void onBrushRemoved(BrushLayerTag tag, int currentLayers) {

    }

    @Override
    public void onViewReady() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 is the one onPremiumClicked uses. A successful subscription goes
        // straight on to the removal the user asked for.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            startRemoval();
        }

    }

    /**
     * Back does not call super, so it never finishes the activity by itself. It shows the exit
     * dialog once and then fills the dialog's nativeAdLarge container through AdManager.
     */
    @Override
    public void onBackPressed() {
        if (exitRequested) {
            return;
        }
        analytics.logEvent("REMOVE_OBJECTS", "BACK");
        exitRequested = true;
        exitDialog.show();

        ViewGroup nativeAdView = exitDialog.findViewById(R.id.nativeAdLarge);
        AdManager.showDialogNativeAd(this, exitDialog, nativeAdView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.preventScreenshots(getWindow());
        setContentView((int) R.layout.activity_remove_objects);

        analytics = new AnalyticsHelper(this);
        sessionManager = AiProcessor.getInstance(this.getApplicationContext());
        new LoadingDialog(this);

        photoEditorView = (PhotoEditorView) findViewById(R.id.photo_editor_view);
        loadingAnimation = (LottieAnimationView) findViewById(R.id.loading_scan);

        TextView saveFinalText = findViewById(R.id.imageViewSaveFinal);

        layerMask = findViewById(R.id.layerMask);
        undoButton = findViewById(R.id.undo);
        redoButton = findViewById(R.id.redo);
        removeObjectsButton = findViewById(R.id.remove_objects_btn);
        removeObjectsDisableButton = findViewById(R.id.remove_objects_btn_disable);
        aiSaveLayout = (ConstraintLayout) findViewById(R.id.constraint_layout_ai_save);
        saveAiLayout = (ConstraintLayout) findViewById(R.id.clSaveAI);
        compareImageView = findViewById(R.id.image_view_compare_ai);
        zoomLayout = findViewById(R.id.relative_layout_wrapper_photo);
        brushSizeSeekBar = findViewById(R.id.seekbar_brush_size);

        photoEditorView.setVisibility(View.INVISIBLE);
        BrushLayerManager.Builder builder = new BrushLayerManager.Builder(this, photoEditorView);
        editor = new BrushLayerManager(builder);
        editor.stateListener = this;


        Bundle bundle = getIntent().getExtras();

        boolean useBitmap = getIntent().getBooleanExtra("use_bitmap", false);


        // The exit dialog is built once here and reused by onBackPressed. It has no title, back or
        // outside touches do not cancel it, and it sits at the bottom sized to its content.
        exitDialog = new Dialog(this, R.style.Theme_Dialog);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setCancelable(false);
        WindowHelper.setBackgroundColor(0, exitDialog.getWindow());
        final Window window = exitDialog.getWindow();
        final WindowManager.LayoutParams windowAttrs = window.getAttributes();
        windowAttrs.gravity = Gravity.BOTTOM;
        windowAttrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowAttrs.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowAttrs);
        exitDialog.setContentView(R.layout.dialog_exit_processing);

        final ImageView ivExit = (ImageView) exitDialog.findViewById(R.id.ivExit);
        final TextView exitAppText = (TextView) exitDialog.findViewById(R.id.textViewExit);
        final TextView textViewCancel = (TextView) exitDialog.findViewById(R.id.textViewCancel);
        final TextView exitAppTextSecondary = (TextView) exitDialog.findViewById(R.id.exit_app_text_desc);
        exitAppTextSecondary.setVisibility(View.GONE);
        ivExit.setOnClickListener(new DialogDismissClickListener(this, 0));
        exitAppText.setOnClickListener(new ExitActionListener(this, 2));
        textViewCancel.setOnClickListener(new CancelClickListener(this, 4));

        // There are three image sources: a bitmap already in sharedBitmap (use_bitmap), a local
        // file path in SELECTED_PHOTOS, or a demo image whose demo_images_id LoadBitmapTask
        // downloads as a URL.
        if (!useBitmap) {
            if (bundle == null || !bundle.getBoolean("demoImages", false)) {
                String selectedPhotoPath = getIntent().getStringExtra("SELECTED_PHOTOS");

                Uri fileUri = Uri.fromFile(new File(selectedPhotoPath));
                try {
                    currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), fileUri);
                    int ww = currentBitmap.getHeight();
                    int www = currentBitmap.getWidth();
                    // When the shorter side exceeds 1920 it is scaled to 1920 and the aspect ratio
                    // is kept (ww is the height, www the width). A 4000x3000 landscape gives
                    // orientation 1, percentage 1920/3000 = 0.64, so 2560x1920. A 3000x4000
                    // portrait divides by its width and becomes 1920x2560. A 1920x1080 image is
                    // left unchanged.
                    int oriend_height = 1920;
                    int orientation = www > ww ? 1 : 0;
                    if (oriend_height < Math.min(ww, www)) {
                        float percentage = (float) oriend_height / (float) (orientation == 0 ? www : ww);
                        int width2 = (int) (www * percentage);
                        int height2 = (int) (percentage * ww);
                        currentBitmap = ImageScaler.resize(currentBitmap, width2, height2);
                    }
                    // Rotation degrees come from the file's EXIF data, read through a second
                    // stream on the same URI, and are passed with the already scaled bitmap to
                    // ExifRotator.
                    ExifInterface reader = new ExifInterface(getContentResolver().openInputStream(fileUri));
                    int imageOrientation = reader.getRotationDegrees();
                    Bitmap rotatedBitmap = ExifRotator.rotate(currentBitmap, imageOrientation);
                    if (rotatedBitmap != currentBitmap) {
                        currentBitmap = rotatedBitmap;
                    }
                    // Only an image that was loaded, scaled and rotated without error becomes the
                    // shared original.
                    sharedBitmap = currentBitmap;
                } catch (IOException e) {
                    // On a read failure the view is given a null image and sharedBitmap keeps
                    // whatever it held before.
                    currentBitmap = null;
                }
                photoEditorView.setImageSource(currentBitmap);
                // Brush setup repeated in every branch: round of type, drawing mode on, the red
                // seek-bar colour, and a starting size of 80.
                editor.setBrushType(1);
                editor.setBrushDrawingMode(true);
                editor.setBrushColor(getResources().getColor(R.color.red_seekbar));
                editor.refreshBrush();
                editor.setBrushSize(80);
                setupListeners();
            } else {
                String demoImageId = bundle.getString("demo_images_id");
                // The download runs asynchronously, so the brush setup and listeners follow only
                // in onPostExecute.
                new LoadBitmapTask().execute(demoImageId);
            }
        } else {
            // Both fields point at the same bitmap until the first successful removal replaces
            // currentBitmap.
            currentBitmap = sharedBitmap;
            photoEditorView.setImageSource(sharedBitmap);

            editor.setBrushType(1);
            editor.setBrushDrawingMode(true);
            editor.setBrushColor(getResources().getColor(R.color.red_seekbar));
            editor.refreshBrush();
            editor.setBrushSize(80);
            setupListeners();
        }

        ((TextView) findViewById(R.id.tool_text)).setText(LocalizedStrings.translate("remove_objects"));
        ((TextView) findViewById(R.id.tool_title_text)).setText(LocalizedStrings.translate("remove_objects"));
        ((TextView) findViewById(R.id.brushWidthTV)).setText(LocalizedStrings.translate("brush_width"));
        ((TextView) findViewById(R.id.tv_hint_remove)).setText(LocalizedStrings.translate("remove_objects_help"));
        ((TextView) findViewById(R.id.remove_objects_btn_disable)).setText(LocalizedStrings.translate("remove_selected"));
        ((TextView) findViewById(R.id.remove_objects_btn)).setText(LocalizedStrings.translate("remove_selected"));
        ((TextView) findViewById(R.id.imageViewSaveFinal)).setText(LocalizedStrings.translate("save"));
    }

    /**
     * Restores the idle state after a failed request. Strokes are cleared, loading is hidden, the
     * save controls return, and the disabled remove button shows because no layers remain. No free
     * generation is deducted.
     */
    @Override
    public void onFailure() {
        analytics.logEvent("REMOVE_OBJECTS", "FAIL");
        processing = false;
        Toast.makeText(RemoveObjectsActivity.this, LocalizedStrings.translate("went_wrong"), Toast.LENGTH_SHORT).show();
        editor.clearAllViews();
        loadingAnimation.setVisibility(View.GONE);
        saveAiLayout.setVisibility(View.VISIBLE);
        layerMask.setVisibility(View.GONE);
        removeObjectsButton.setVisibility(View.GONE);
        removeObjectsDisableButton.setVisibility(View.VISIBLE);
        aiSaveLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onSuccess(String base64) {
        // processing is cleared before the lifecycle check, so it resets even when the activity is
        // finishing and the result is dropped.
        processing = false;
        analytics.logEvent("REMOVE_OBJECTS", "SUCCESS");
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // A null result or the literal text "null" counts as failure. Only when this check passes
        // is one free generation deducted, and that happens even for premium users.
        if (base64 != null && !base64.equals("null")) {
            CreditManager.decrementFreeGenerations(this);
            byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
            Bitmap bmp = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            // Strokes are cleared and drawing mode is switched off and on again around swapping in
            // the result, so the next removal works on the edited image with no leftover strokes.
            editor.clearAllViews();
            editor.setBrushDrawingMode(false);
            // Compare becomes available now that the shown image differs from sharedBitmap, which
            // stays the original.
            compareImageView.setVisibility(View.VISIBLE);
            Bitmap bmpFace = bmp;
            currentBitmap = bmpFace;
            photoEditorView.setImageSource(bmpFace);
            editor.setBrushType(1);
            editor.setBrushColor(getResources().getColor(R.color.red_seekbar));
            editor.refreshBrush();
            editor.setBrushDrawingMode(true);
            loadingAnimation.setVisibility(View.GONE);
            removeObjectsButton.setVisibility(View.GONE);
            removeObjectsDisableButton.setVisibility(View.VISIBLE);
            layerMask.setVisibility(View.GONE);
            aiSaveLayout.setVisibility(View.VISIBLE);
        } else {
            // Same restore as onFailure, but without the FAIL event.
            Toast.makeText(RemoveObjectsActivity.this, LocalizedStrings.translate("went_wrong"), Toast.LENGTH_SHORT).show();
            editor.clearAllViews();
            loadingAnimation.setVisibility(View.GONE);
            saveAiLayout.setVisibility(View.VISIBLE);
            layerMask.setVisibility(View.GONE);
            removeObjectsButton.setVisibility(View.GONE);
            removeObjectsDisableButton.setVisibility(View.VISIBLE);
            aiSaveLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLoading(boolean unlocked) {
        this.unlocked = unlocked;
    }

    /**
     * After a rewarded ad, unlocked is cleared and the removal starts at once, skipping the credit
     * check the remove button applies.
     */
    @Override
    public void onRewardGranted() {
        unlocked = false;
        startRemoval();
    }

    @Override
    public void onPremiumClicked() {
        Intent intent = new Intent(this, SubscriptionActivity.class);
        intent.putExtra("activity_result", true);
        startActivityForResult(intent, 101);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Downloads a demo image on a background thread and installs it on the UI thread as both the
     * current and the original image.
     */
    public final class LoadBitmapTask extends AsyncTask<String, Bitmap, Bitmap> {
        @Override
        public void onPreExecute() {
        }

        @Override
        public Bitmap doInBackground(String... param) {
            Bitmap ret = null;
            try {
                // param[0] is the demo_images_id extra, opened directly as a URL.
                URL url_ = new URL(param[0]);
                URLConnection conn = url_.openConnection();
                InputStream is = conn.getInputStream();

                ret = BitmapFactory.decodeStream(is);
                int ww = ret.getHeight();
                int www = ret.getWidth();
                int oriend_height = 1920;
                int orientation = www > ww ? 1 : 0;
                // Same rule as in onCreate: the shorter side is capped at 1920 and the aspect
                // ratio is kept.
                if (oriend_height < Math.min(ww, www)) {
                    float percentage = (float) oriend_height / (float) (orientation == 0 ? www : ww);
                    int width2 = (int) (www * percentage);
                    int height2 = (int) (percentage * ww);
                    ret = ImageScaler.resize(ret, width2, height2);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ret = null;
            }
            return ret;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            // Runs on the UI thread. A null result is still stored in both fields and given to the
            // view before the brush and listeners are set up.
            currentBitmap = result;
            sharedBitmap = result;
            photoEditorView.setImageSource(result);
            editor.setBrushType(1);
            editor.setBrushDrawingMode(true);
            editor.setBrushColor(getResources().getColor(R.color.red_seekbar));
            editor.refreshBrush();
            editor.setBrushSize(80);
            setupListeners();
        }
    }
}
