/*
 * Lets the user choose a cartoon style from a two-column grid, then a photo, and sends that photo
 * to a remote endpoint to be restyled. Tapping a grid item opens the photo picker for a result.
 * onActivityResult decodes the chosen file into photoBitmap, reads the adapter's selected
 * position, and calls convertFaceSwap with that model's index and code. convertFaceSwap posts a
 * JSON request while a blocking progress dialog is shown, and both the response and error
 * listeners receive that dialog.
 */
package com.beltalio.imagegenerator.activity;

import app.adapter.ToonifyModelAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.DialogHost;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.beltalio.imagegenerator.features.featuresfoto.picker.PhotoPickerActivity;
import com.beltalio.imagegenerator.models.ToonifyModel;

import java.io.File;
import java.util.ArrayList;

import listeners.FaceSwapListener;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.toolbox.Volley;

import app.remote.AppConfig;
import app.remote.ImageResultOpener;
import app.remote.LocalizedStrings;
import app.remote.ProgressDialogErrorListener;
import app.remote.ProgressJsonRequest;

import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;

public class ToonifyActivity extends DialogHost implements FaceSwapListener {

    public ArrayList models;
    public ToonifyModel selectedModel;
    /**
     * Holds the decoded picked photo. onActivityResult sets it just before convertFaceSwap reads
     * it, and each successful pick replaces it.
     */
    public Bitmap photoBitmap;
    public ToonifyModelAdapter adapter;
    public RecyclerView recyclerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toonify);
        findViewById(R.id.exitEditMode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        RelativeLayout loadingView = findViewById(R.id.loadingView);
        recyclerView = findViewById(R.id.rvToonify);
        models = new ArrayList<>();
        // The list is rebuilt on every onCreate, so it always holds exactly these six styles in
        // this order.
        models.add(new ToonifyModel("Cartoon","https://toonify.photos/images/hires3.jpg", "cartoon1", 1));
        models.add(new ToonifyModel("caricature","https://toonify.photos/images/caricaturehd.jpg", "caricature1", 1));
        models.add(new ToonifyModel("arcane","https://toonify.photos/images/will_smith_emoji.jpg", "arcane1", 1));
        models.add(new ToonifyModel("comic","https://toonify.photos/images/gosling_comic.jpg", "comic1-d", 1));
        models.add(new ToonifyModel("Pixar","https://toonify.photos/images/comichd.jpg", "pixar", 1));
        models.add(new ToonifyModel("illustration","https://toonify.photos/images/winslet_toonify_classic.jpg", "illustration1-d", 1));
        // The adapter gets this activity as its listener, which is how onItemClick is reached
        // from the grid.
        adapter = new ToonifyModelAdapter(models,this);
        // The grid shows two styles per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
    }

    private void convertFaceSwap(int overlayIndex,String type){
        {
            // The whole photo is sent inline as Base64 in the JSON body, so photoBitmap must be
            // non-null here; onActivityResult returns before this call when decoding fails.
            String encodeImage = AppConfig.encodeBitmapToBase64(photoBitmap);
            String apiURL = AppConfig.sdApiUrl;

            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(LocalizedStrings.translate("generating_image"));
            progressDialog.show();
            // The dialog cannot be cancelled by the user, so the screen stays blocked until the
            // request's listeners act on it.
            progressDialog.setCancelable(false);

            RequestQueue requestQueue = Volley.newRequestQueue(this);
            JSONObject jsonObject = new JSONObject();
            final JSONObject jsonObject1 = new JSONObject();
            try {
                jsonObject.put("base64image", encodeImage);
                jsonObject.put("style_index", overlayIndex);
                jsonObject.put("style_type", type);

            } catch (JSONException e) {
            }
            final String requestBody = jsonObject.toString();
            // Success goes to ImageResultOpener together with this activity, and failure goes to
            // ProgressDialogErrorListener; both get the same progress dialog.
            ProgressJsonRequest jsonRequest = new ProgressJsonRequest(apiURL + "toonify",new ImageResultOpener(progressDialog,this),new ProgressDialogErrorListener(progressDialog), requestBody);
            // The policy is a 60000 ms timeout, 0 retries and a backoff multiplier of 1, which
            // means a single attempt that fails after one minute without a response.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
            requestQueue.add(jsonRequest);
        }
    }

    @Override
    public final void onItemClick(View view) {
        // The clicked view is ignored; the style to apply is read from the adapter only when the
        // picker returns.
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("activity_result", true);
        // Request code 20 is the one matched in onActivityResult.
        startActivityForResult(intent, 20);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick and missing data all fall through with no effect.
        if (requestCode == 20 && resultCode == RESULT_OK && data != null) {
            String imagePath = data.getStringExtra("SELECTED_PHOTOS");
            File imgFile = new File(imagePath);
            if (imgFile.exists()) {
                // Absent or zero-byte files are skipped silently, as is any file that
                // BitmapFactory cannot decode.
                if (imgFile.length() > 0) {
                    photoBitmap = BitmapFactory.decodeFile(imagePath);
                    if (photoBitmap == null) {
                        return;
                    }
                    // The model comes from the adapter's selected position at the moment the
                    // picker returns, not from the click that opened the picker.
                    selectedModel = adapter.items.get(adapter.selectedPosition);
                    convertFaceSwap(selectedModel.getIndex(),selectedModel.getCode());
                }
            }
        }
    }
}
