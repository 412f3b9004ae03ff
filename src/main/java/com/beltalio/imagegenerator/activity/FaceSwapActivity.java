/*
 * Swaps faces between two photos through a remote face-swap endpoint, with two ways to supply the
 * images. In the manual path, the user picks a source photo (request code 21) and a target photo
 * (code 22), and Generate sends both once neither is null. In the preset path, tapping a face in
 * the grid opens the picker with code 20. The picked photo becomes the source, and
 * ImageDownloadTask downloads the selected face's image URL as the target, downscales it and calls
 * generateFaceSwap itself. The preset faces are parsed from AppConfig.sdFacesJson in onCreate, and
 * setLoading blocks touches during the download.
 */
package com.beltalio.imagegenerator.activity;


import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.FaceAdapter;
import app.remote.AppConfig;
import app.remote.ImageScaler;
import app.remote.LocalizedStrings;
import app.remote.RemoveBgErrorListener;
import app.remote.RemoveBgRequest;
import app.remote.RemoveBgResponseListener;

import listeners.FaceSwapListener;
import base.BaseActivity;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.gson.stream.JsonReader;
import com.beltalio.imagegenerator.features.featuresfoto.picker.PhotoPickerActivity;
import com.beltalio.imagegenerator.models.AIFaceModel;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import app.listeners.FaceListTypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.RequestQueue;

public class FaceSwapActivity extends BaseActivity implements FaceSwapListener {

    /**
     * Set by the picker results or the download task; generateFaceSwap encodes whatever both hold
     * when it runs.
     */
    public Bitmap sourceBitmap, targetBitmap;
    /**
     * Does no null checks itself. The Generate button checks both bitmaps first, and the preset
     * path sets the source before downloading and the target in onPostExecute.
     */
    public final void generateFaceSwap() {
        String sourceImageBase64 = AppConfig.encodeBitmapToBase64(sourceBitmap);
        String targetImageBase64 = AppConfig.encodeBitmapToBase64(targetBitmap);
        String apiUrl = AppConfig.sdApiUrl;

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(LocalizedStrings.translate("generating_image"));
        progressDialog.show();
        progressDialog.setCancelable(false);

        // Create a new request queue
        RequestQueue requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);

        // Create a JSON object with the request parameters
        JSONObject jsonParams = new JSONObject();
        JSONObject jsonSettings = new JSONObject();
        try {
            jsonParams.put("source_image", sourceImageBase64);
            jsonParams.put("target_image", targetImageBase64);

        } catch (JSONException e) {

        }
        String bodyText = jsonParams.toString();

        // The request and listener classes used for background removal carry this face-swap call
        // too; the response listener gets this activity and the dialog so it can close it.
        RemoveBgRequest jsonObjectRequest = new RemoveBgRequest(
                apiUrl + "face-swap",
                new RemoveBgResponseListener(progressDialog, this),
                new RemoveBgErrorListener(progressDialog),
                bodyText
        );
        // 60 second timeout and no retries, so a slow or failed swap reports once through the
        // error listener.
        jsonObjectRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(60000, 0, 1f));

        requestQueue.add(jsonObjectRequest);
    }

    public RecyclerView facesRecycler;
    public List<AIFaceModel> faceList;
    public FaceAdapter faceAdapter;

    // Blocks touches on the window while the loading view is shown
    public final void setLoading(boolean isLoading) {
        if (isLoading) {
            // FLAG_NOT_TOUCHABLE must be cleared on every exit of a loading phase; onPostExecute
            // clears it on both its null and success paths.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    public RelativeLayout loadingView;

    /**
     * onPreExecute and onPostExecute run on the main thread and can touch views; doInBackground
     * runs on a worker thread and only downloads and scales.
     */
    public final class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        public final void onPreExecute() {
            setLoading(true);
        }

        @Override
        public final Bitmap doInBackground(String... strings) {
            // Only the first argument is used: the selected face's image URL.
            String imageUrl = strings[0];
            Bitmap myBitmap = null;
            try {
                URL url = new URL(imageUrl);
                URLConnection connection = url.openConnection();
                InputStream input = connection.getInputStream();
                // If the stream cannot be decoded, myBitmap is null and the getHeight call throws,
                // which the catch turns into a null result.
                myBitmap = BitmapFactory.decodeStream(input);
                int maxSize = 1920;

                int height = myBitmap.getHeight();
                int width = myBitmap.getWidth();
                boolean isLandscape = width > height;
                int minSide = Math.min(height, width);
                // Scales only when the shorter side exceeds 1920, so that side becomes 1920. For
                // example, 4000x3000 is landscape, so scale = 1920/3000 = 0.64, giving 2560x1920.
                // Portrait 3000x4000 uses the width and gives 1920x2560, while 2000x1000 has a
                // shorter side of 1000 and is left as is.
                if (maxSize < minSide) {
                    float limit = maxSize;
                    float scale = isLandscape ? limit / height : limit / width;
                    myBitmap = ImageScaler.resize(myBitmap, (int) (width * scale), (int) (height * scale));
                }

            } catch (Exception e) {
                e.printStackTrace();
                myBitmap = null;
            }
            return myBitmap;
        }

        @Override
        public final void onPostExecute(Bitmap bitmap) {
            // A failed download only removes the loading view; no message is shown and no request
            // is sent.
            if (bitmap == null) {
                setLoading(false);
                return;
            }
            targetBitmap = bitmap;
            setLoading(false);
            // The swap starts automatically here, with the picked photo as source and the
            // downloaded face as target.
            generateFaceSwap();
        }
    }

    @Override
    public final void onItemClick(View view) {
        // Code 20 marks the preset path; the face used is read from faceAdapter.selectedIndex when
        // the result comes back, not at tap time.
        Intent intent = new Intent(FaceSwapActivity.this, PhotoPickerActivity.class);
        intent.putExtra("activity_result", true);
        startActivityForResult(intent, 20);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20 && resultCode == RESULT_OK) {
            if (data != null) {
                String filePath = data.getStringExtra("SELECTED_PHOTOS");
                File file = new File(filePath);
                if (file.exists() && file.length() > 0) {
                    sourceBitmap = BitmapFactory.decodeFile(filePath);
                    // An undecodable file stops here, so no download or swap starts.
                    if (sourceBitmap == null) {
                        return;
                    }
                    AIFaceModel face = faceAdapter.faces.get(faceAdapter.selectedIndex);
                    new ImageDownloadTask().execute(face.getImageUrl());
                }
            }
        }
        // Codes 21 and 22 only store and preview the picked bitmap; the swap waits for the
        // Generate button.
        if (requestCode == 21 && resultCode == RESULT_OK) {
            if (data != null) {
                String filePath = data.getStringExtra("SELECTED_PHOTOS");
                File file = new File(filePath);
                if (file.exists() && file.length() > 0) {
                    sourceBitmap = BitmapFactory.decodeFile(filePath);
                    ImageView selectedImage = findViewById(R.id.selectedSourceImage);
                    selectedImage.setImageBitmap(sourceBitmap);
                    selectedImage.setVisibility(View.VISIBLE);

                    findViewById(R.id.sourceImageText).setVisibility(View.GONE);
                    findViewById(R.id.changeSourceImageText).setVisibility(View.VISIBLE);
                }
            }
        }

        if (requestCode == 22 && resultCode == RESULT_OK) {
            if (data != null) {
                String filePath = data.getStringExtra("SELECTED_PHOTOS");
                File file = new File(filePath);
                if (file.exists() && file.length() > 0) {
                    targetBitmap = BitmapFactory.decodeFile(filePath);
                    ImageView selectedImage = findViewById(R.id.selectedTargetImage);
                    selectedImage.setImageBitmap(targetBitmap);
                    selectedImage.setVisibility(View.VISIBLE);

                    findViewById(R.id.targetImageText).setVisibility(View.GONE);
                    findViewById(R.id.changeTargetImageText).setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppConfig.preventScreenshots(getWindow());

        setContentView(R.layout.activity_face_swap);
        findViewById(R.id.exitEditMode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.btnGenerate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both images must be set in the manual path, because generateFaceSwap encodes
                // them without checks.
                if (sourceBitmap == null || targetBitmap == null) {
                    Toast.makeText(FaceSwapActivity.this, LocalizedStrings.translate("please_select_both_source_and_target_images"), Toast.LENGTH_SHORT).show();
                    return;
                }

                generateFaceSwap();
            }
        });

        findViewById(R.id.uploadSourceImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FaceSwapActivity.this, PhotoPickerActivity.class);
                intent.putExtra("activity_result", true);
                startActivityForResult(intent, 21);
            }
        });

        findViewById(R.id.uploadTargetImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FaceSwapActivity.this, PhotoPickerActivity.class);
                intent.putExtra("activity_result", true);
                startActivityForResult(intent, 22);
            }
        });

        loadingView = findViewById(R.id.loadingView);
        facesRecycler = findViewById(R.id.rvFaces);
        // This empty list is replaced a few lines below by the parsed one; the adapter's faces
        // field is then pointed at the new list.
        faceList = new ArrayList<>();

        faceAdapter = new FaceAdapter(faceList, this);
        facesRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        facesRecycler.setAdapter(faceAdapter);

        // The faces come from the config JSON string (Gson reads it leniently whatever the reader says).
        String data = AppConfig.sdFacesJson;
        // FaceListTypeToken supplies the generic type, so Gson builds AIFaceModel elements rather
        // than plain maps.
        Type listType = new FaceListTypeToken().getType();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        JsonReader jsonReader = new JsonReader(new StringReader(data));
        jsonReader.setLenient(false);
        Object parsed = gson.fromJson(jsonReader, listType);
        faceList = (List<AIFaceModel>) parsed;
        faceAdapter.faces = faceList;
        // The adapter is refreshed because its list reference was swapped after it was attached.
        faceAdapter.notifyDataSetChanged();

    }
}
