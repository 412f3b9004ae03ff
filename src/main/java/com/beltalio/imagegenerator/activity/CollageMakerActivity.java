/*
 * Shows the photos whose file paths arrive under KEY_DATA_RESULT as a collage in a PuzzleView,
 * with a PuzzleLayout sized to the photo count. Each path is decoded by Glide into a CustomTarget
 * that forwards start and result to its own CollageBitmapCallback, and all callbacks share one
 * bitmap list and the total count. A photo that fails to load ends the screen. The Blur, Sticker
 * and Save buttons each start separate work: a CollageBlurTask built from the first piece, an
 * asset sticker dialog, or a CollageSaveTask. The save task draws the view on the main thread,
 * writes a PNG through MediaStore in the background, then hands off to the interstitial.
 */
package com.beltalio.imagegenerator.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.beltalio.imagegenerator.features.featuresfoto.puzzle.PuzzleLayout;
import com.beltalio.imagegenerator.features.featuresfoto.puzzle.PuzzleView;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import app.background.BackgroundList;
import app.listeners.CollageBitmapCallback;
import app.listeners.CollageBlurTask;
import app.listeners.CollageStickerListener;
import app.remote.AdManager;
import app.remote.LoadingDialog;
import app.remote.LocalizedStrings;
import app.stickerpicker.StickerAsset;

/**
 * The collage of the photos under KEY_DATA_RESULT, one grid area each (PuzzleView). The tools show
 * once all are loaded: Blur puts the first photo, blurred, behind the grid; Sticker places one of
 * the sticker pictures on top (CollageStickerListener); Save writes the collage to
 * Pictures/<app name>/ and opens FinalActivity after an interstitial.
 */
public class CollageMakerActivity extends AppCompatActivity {
    /**
     * File paths as the picker sent them; their count sets how many grid areas the layout gets.
     */
    public ArrayList<String> selectedPhotos;
    public PuzzleLayout puzzleLayout;
    public PuzzleView puzzleView;
    public View toolsLayout;
    /**
     * One callback per photo, added in the order of selectedPhotos.
     */
    public final ArrayList<CollageBitmapCallback> loadCallbacks = new ArrayList<>();
    /**
     * Shown and dismissed only through showLoading, which CollageSaveTask calls on both sides of
     * the save.
     */
    public LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_maker);
        selectedPhotos = getIntent().getStringArrayListExtra("KEY_DATA_RESULT");
        puzzleView = findViewById(R.id.puzzle_view);
        toolsLayout = findViewById(R.id.toolsLayout);
        loadingDialog = new LoadingDialog(this);
        // The layout is built from the count alone, so three paths give a three-area layout before
        // any bitmap exists.
        puzzleLayout = new PuzzleLayout(selectedPhotos.size());
        puzzleView.setPuzzleLayout(puzzleLayout);
        // One list shared by every callback, each of which is also told the total to compare its
        // progress against.
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (String path : selectedPhotos) {
            CollageBitmapCallback callback = new CollageBitmapCallback(this, bitmaps, selectedPhotos.size());
            loadCallbacks.add(callback);
            // The no-argument CustomTarget requests the original size, so each piece is decoded at
            // full resolution; Glide delivers these callbacks on the main thread.
            Glide.with(this).asBitmap().load(new File(path)).into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    callback.onStarted();
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    callback.onBitmapLoaded(resource);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // A photo that is gone or can't be decoded never arrives: the collage closes
                    // with an error.
                    Toast.makeText(CollageMakerActivity.this, LocalizedStrings.translate("went_wrong"), Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }
        // Uses pieces.get(0), the first bitmap the view holds, which exists only once loading has
        // filled the view.
        findViewById(R.id.btnBlur).setOnClickListener(v -> new CollageBlurTask(this,
                new BackgroundList.BlurSource(new BitmapDrawable(getResources(), puzzleView.pieces.get(0)))).execute());
        findViewById(R.id.btnSticker).setOnClickListener(v -> showStickers());
        // A new task per tap, since an AsyncTask instance can be executed only once.
        findViewById(R.id.btnSave).setOnClickListener(v -> new CollageSaveTask(this).execute());
    }

    /** The sticker pictures of the app's assets in a grid; a tap places one on the collage. */
    private void showStickers() {
        // A fresh listener each time the dialog opens; both the empty case and a tap go through
        // it.
        CollageStickerListener listener = new CollageStickerListener(this);
        ArrayList<String> paths = new ArrayList<>();
        try {
            // Searches the whole "sticker" assets folder, including nested folders; an IOException
            // leaves whatever was collected so far.
            listAssets("sticker", paths);
        } catch (IOException e) {
            // No sticker assets: an empty list.
        }
        if (paths.isEmpty()) {
            // With no stickers, no dialog is built and the listener decides what the user sees.
            listener.onStickerListEmpty();
            return;
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setAdapter(new ArrayAdapter<String>(this, R.layout.sticker_item, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses convertView when offered; the root of sticker_item must be an ImageView,
                // or the cast fails.
                ImageView image = (ImageView) (convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.sticker_item, parent, false));
                // Decodes the sticker bitmap on the main thread each time a cell is bound,
                // including for recycled cells.
                image.setImageBitmap(new StickerAsset(getItem(position)).load(getContext()));
                return image;
            }
        });
        // The dialog is shown first so the click listener below can capture it and dismiss it
        // after a pick.
        AlertDialog dialog = new AlertDialog.Builder(this).setView(grid).show();
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes paths directly because the adapter was built on that same list.
            listener.onStickerAdded(new StickerAsset(paths.get(position)));
            dialog.dismiss();
        });
    }

    public void showLoading(boolean show) {
        if (show) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    /** The files under an assets folder, at any depth. */
    private void listAssets(String folder, ArrayList<String> paths) throws IOException {
        // AssetManager.list returns an empty array for a file, so anything with no children counts
        // as a file. For example, "sticker/set/a.png" is found by descending through
        // "sticker/set"; an empty folder is also added as a path.
        for (String name : getAssets().list(folder)) {
            String path = folder + "/" + name;
            if (getAssets().list(path).length > 0) {
                listAssets(path, paths);
            } else {
                paths.add(path);
            }
        }
    }

    /** Draws the collage, writes it as a PNG into MediaStore, then the ad and FinalActivity. */
    public static final class CollageSaveTask extends AsyncTask<Void, Void, Uri> {
        public final CollageMakerActivity activity;
        /**
         * Drawn on the main thread in onPreExecute and compressed in doInBackground; this field
         * carries it between the two.
         */
        private Bitmap collage;

        public CollageSaveTask(CollageMakerActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            activity.showLoading(true);
            PuzzleView view = activity.puzzleView;
            // The view must already be laid out, because createBitmap rejects a zero width or
            // height.
            collage = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            // Without the selected sticker's frame
            view.setSaveMode(true);
            view.draw(new Canvas(collage));
            view.setSaveMode(false);
        }

        @Override
        protected Uri doInBackground(Void... voids) {
            ContentValues values = new ContentValues();
            // The millisecond timestamp keeps display names distinct between saves.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "Collage_" + System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // Places the file under Pictures/<app name>/; RELATIVE_PATH is honoured by MediaStore
            // from Android 10.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator
                    + activity.getString(R.string.app_name) + "/");
            Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
                // The quality argument has no effect for PNG, which is lossless.
                collage.compress(Bitmap.CompressFormat.PNG, 100, out);
                return uri;
            } catch (Exception e) {
                // Any failure to open or write the stream becomes a null result, which
                // onPostExecute reports as an error.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Uri uri) {
            activity.showLoading(false);
            if (uri == null) {
                Toast.makeText(activity, LocalizedStrings.translate("processing_error"), Toast.LENGTH_SHORT).show();
                return;
            }
            // Reached only on a successful write; the listener receives this task, which exposes
            // the activity through its public field.
            AdManager.showInterstitial(activity, new CollageMakerFinishListener(this), "result");
        }
    }
}
