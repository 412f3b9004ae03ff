/*
 * Lets the user paint over parts of a photo, then posts the photo and a black-and-white mask of
 * those strokes to a remote inpaint endpoint. DecodeImageTask decodes the chosen file off the main
 * thread, shrinks it so its shorter side is at most 1920 pixels, and applies its EXIF rotation.
 * The result becomes originalBitmap and is shown in photoEditor, while a faint copy seeds
 * maskEditor, which the brush draws on. The remove button bakes the strokes into that mask, scales
 * it to originalBitmap's size, recolours it white over black, and sends both images as Base64 JSON
 * through Volley.
 */
package com.beltalio.imagegenerator.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import app.listeners.InPaintLayoutRunnable;

import app.remote.AppConfig;
import app.remote.ExifRotator;
import app.remote.ImageScaler;
import app.remote.InPaintErrorListener;
import app.remote.InPaintRequest;
import app.remote.InPaintSuccessListener;
import app.remote.LocalizedStrings;

import base.BaseActivity;
import brush.BrushLayerManager;
import brush.BrushLayerTag;
import brush.BrushStateListener;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.beltalio.imagegenerator.util.view.PhotoEditorView;

import exif.ExifStreamReader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;

import com.android.volley.toolbox.Volley;

public class InPaintActivity extends BaseActivity implements BrushStateListener {
    /**
     * Editor built in code rather than taken from the layout; it holds the faint photo copy that
     * brush strokes are painted onto, and its bitmap is read back as the mask.
     */
    public PhotoEditorView maskEditor;
    public PhotoEditorView photoEditor;
    /**
     * Stays null until DecodeImageTask finishes, and the remove handler reads its size; touches
     * are blocked by showLoading(true) during that time.
     */
    public Bitmap originalBitmap;
    public RelativeLayout loadingView;

    /**
     * Brush controller bound to maskEditor; brush size and drawing mode for the mask go through
     * it.
     */
    public BrushLayerManager inpaintController;

    public RelativeLayout photoViewWrapper;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_paint);
        maskEditor = new PhotoEditorView(this, null);
        photoEditor = findViewById(R.id.photoEditorView);
        loadingView = findViewById(R.id.loadingView);

        ((RelativeLayout) findViewById(R.id.removeObjectsBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops brush input before the strokes are copied into the mask.
                inpaintController.setBrushDrawingMode(false);
                // Runs before clearAllViews so the strokes are already in the bitmap that is read
                // back below as the mask.
                maskEditor.setImageSource(Bitmap.createScaledBitmap(inpaintController.brushView.drawBrushStrokes(maskEditor.getCurrentBitmap()), originalBitmap.getWidth(), originalBitmap.getHeight(), true));
                // Removes the stroke views only after their strokes have been copied into
                // maskEditor's bitmap.
                inpaintController.clearAllViews();
                showLoading(false);
                photoEditor.postDelayed(new InPaintLayoutRunnable(InPaintActivity.this), 300);

                // At this point the bitmap is the size of originalBitmap and holds the faint photo
                // copy plus the strokes.
                Bitmap mask = InPaintActivity.this.maskEditor.getCurrentBitmap();
                InPaintActivity inPaintActivity = InPaintActivity.this;
                Paint paint = new Paint();

                // Paint every drawn pixel of the mask white, keeping its alpha
                paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                Bitmap whiteMaskedBitmap = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(whiteMaskedBitmap);
                canvas.drawBitmap(mask, 0, 0, paint);

                Bitmap blackBackgroundBitmap = Bitmap.createBitmap(whiteMaskedBitmap.getWidth(), whiteMaskedBitmap.getHeight(), whiteMaskedBitmap.getConfig());
                blackBackgroundBitmap.eraseColor(0xFF000000); // Fill with black (0xFF for full opacity)

                // Drawing the white layer over opaque black flattens the alpha: a fully opaque
                // stroke pixel becomes pure white, while the alpha-10 photo copy blends to about
                // 10/255 white, which is close to black.
                canvas = new Canvas(blackBackgroundBitmap);
                canvas.drawBitmap(whiteMaskedBitmap, 0, 0, null);

                // Both images are Base64-encoded by AppConfig and sent in one JSON body as
                // input_image and mask_image.
                String p1 = AppConfig.encodeBitmapToBase64(originalBitmap);
                String p2 = AppConfig.encodeBitmapToBase64(blackBackgroundBitmap);
                String apiUrl = AppConfig.sdApiUrl;
                ProgressDialog progressDialog = new ProgressDialog(inPaintActivity);
                progressDialog.setMessage(LocalizedStrings.translate("removing_objects"));
                progressDialog.show();
                progressDialog.setCancelable(false);
                // A new Volley queue is created on every tap.
                RequestQueue queue = Volley.newRequestQueue(inPaintActivity);
                JSONObject jsonObject = new JSONObject();
                JSONObject jsonObjConfig = new JSONObject();
                // JSONObject.put throws only for a null key or a non-finite number, so it does not
                // throw with these string values.
                try {
                    jsonObject.put("input_image", p1);
                    jsonObject.put("mask_image", p2);
                } catch (JSONException ignored) {
                }
                // The URL is sdApiUrl with "inpaint" appended directly, so sdApiUrl must end with
                // a path separator.
                InPaintRequest request = new InPaintRequest(
                        apiUrl + "inpaint",
                        new InPaintSuccessListener(progressDialog, inPaintActivity),
                        new InPaintErrorListener(progressDialog),
                        jsonObject.toString());

                // Sets a 60000 ms timeout, 0 retries and a backoff multiplier of 1, so a slow
                // inpaint fails after one minute instead of being sent a second time.
                request.setRetryPolicy(new DefaultRetryPolicy(1000 * 60,
                        0, 1f));
                queue.add(request);
            }
        });


        new BrushLayerManager(new BrushLayerManager.Builder(this, photoEditor)).stateListener = this;
        inpaintController = new BrushLayerManager(new BrushLayerManager.Builder(this, maskEditor));
        inpaintController.stateListener = this;

        photoViewWrapper = findViewById(R.id.wrap_photo_view);

        SeekBar brushSizeSeekBar = findViewById(R.id.brushSize);


        brushSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is offset by 10: progress 0 gives brush size 10 and progress 50 gives
                // 60, so the brush never has zero width.
                inpaintController.setBrushSize(progress + 10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        // getExtras returns null when the intent carries no extras; the path to decode comes from
        // SELECTED_PHOTOS.
        Bundle extras = getIntent().getExtras();
        String photo = extras.getString("SELECTED_PHOTOS");
        new DecodeImageTask().execute(photo);
    }


    // Blocks touches on the window while the loading view is shown
    public final void showLoading(boolean show) {
        if (show) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            );
            loadingView.setVisibility(View.VISIBLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * BrushStateListener requires these callbacks, but this screen takes no action on brush or
     * page events.
     */
    @Override
    public final void onBrushUpdated(BrushLayerTag brushLayerTag, int i) {

    }

    @Override
    public final void onBrushRemoved(BrushLayerTag brushLayerTag, int i) {

    }

    @Override
    public final void onBrushStarted() {

    }

    @Override
    public final void onBrushEnded() {

    }

    @Override
    public final void onViewReady() {

    }

    @Override
    public final void onPageChanged(int i) {

    }


    /**
     * onPreExecute blocks touches on the main thread before the decode starts in the background.
     */
    public final class DecodeImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        public final void onPreExecute() {
            showLoading(true);
        }

        @Override
        public final Bitmap doInBackground(String... f) {
            // Both stay null if any step throws, and a null result makes onPostExecute close the
            // screen.
            Bitmap scaledBitmap = null, originalImage = null;

            try {
                Uri imageUri = Uri.fromFile(new File(f[0]));
                originalImage = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

                float scale;
                int imageType, newWidth, newHeight;
                int imageHeight = originalImage.getHeight();
                int imageWidth = originalImage.getWidth();

                final int MaxSize = 1920;
                // imageType is 1 for landscape and 0 for portrait or square, so the scale is
                // always computed against the shorter side.
                imageType = (imageWidth > imageHeight) ? 1 : 0;
                // Only images whose shorter side is above 1920 are shrunk; for example, a
                // 4000×3000 image is landscape, so scale = 1920/3000 = 0.64, giving 2560×1920.
                if (MaxSize < (Math.min(imageHeight, imageWidth))) {
                    scale = (float) MaxSize / (imageType == 0 ? (float) imageWidth : (float) imageHeight);
                    newHeight = (int) (imageHeight * scale);
                    newWidth = (int) (imageWidth * scale);

                    originalImage = ImageScaler.resize(originalImage, newWidth, newHeight);
                }
                // The rotation is read from a fresh stream on the same URI because a decoded
                // Bitmap carries no EXIF data.
                scaledBitmap = ExifRotator.rotate(originalImage, new ExifStreamReader(getContentResolver().openInputStream(imageUri)).getRotation());
                // The bitmap from before rotation is recycled only when rotation produced a new
                // object; recycling the same object would destroy the result.
                if (scaledBitmap != originalImage) {
                    originalImage.recycle();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return scaledBitmap;
        }

        @Override
        public final void onPostExecute(Bitmap bitmap) {
            // A file that can't be read or decoded closes the screen with an error.
            if (bitmap == null) {
                Toast.makeText(InPaintActivity.this, LocalizedStrings.translate("went_wrong"), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            originalBitmap = bitmap;

            photoEditor.setImageSource(bitmap);
            photoEditor.postDelayed(new InPaintLayoutRunnable(InPaintActivity.this), 300);
            // The mask starts as a transparent bitmap the size of the photo, with the photo drawn
            // at alpha 10; the remove handler later turns that faint layer nearly black.
            Bitmap maskBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(maskBitmap);
            Paint paint = new Paint();
            paint.setAlpha(10);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            maskEditor.setImageSource(maskBitmap);
            // Brush input starts only after maskEditor holds the mask bitmap.
            inpaintController.setBrushDrawingMode(true);
        }
    }
}
