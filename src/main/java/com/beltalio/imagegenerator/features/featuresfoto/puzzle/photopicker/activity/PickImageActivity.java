/*
 * Activity for choosing collage photos. onCreate reads maxImages and minImages from the extras and
 * builds the album list before its adapter, so the adapter starts with every album. Tapping an
 * album runs LoadAlbumImagesTask, which fills imageItems for the list grid. selectedItems holds
 * the chosen photos, and updateSelection shows their count. Whether the list grid is visible
 * decides which sort dialog opens and what Back does. onDone checks the minimum, then passes the
 * chosen paths to CollageLaunchCallback through AdManager's interstitial.
 */
package com.beltalio.imagegenerator.features.featuresfoto.puzzle.photopicker.activity;

import android.app.AlertDialog;
import android.database.Cursor;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import app.remote.AdManager;
import app.remote.LoadingDialog;
import app.remote.LocalizedStrings;
import photopicker.CollageLaunchCallback;
import photopicker.SortConfirmListener;
import photopicker.SortDialogListener;
import photopicker2.AlbumAdapter;
import photopicker2.ListAlbumAdapter;
import picker.PickedImageItem;
import pickerlisteners.OnAlbumClickListener;
import pickerlisteners.OnListAlbumClickListener;

/**
 * Collage picker: the MediaStore albums (one per folder, newest photo as cover); a tap on one shows
 * its photos, a tap on a photo adds it to the strip below (up to KEY_LIMIT_MAX_IMAGE, 9), where its
 * cross removes it. Sort orders the albums, or the open album's photos. Next with at least
 * KEY_LIMIT_MIN_IMAGE (2) photos opens the collage after an interstitial (CollageLaunchCallback).
 */
public class PickImageActivity extends AppCompatActivity implements OnAlbumClickListener, OnListAlbumClickListener {
    public int maxImages;
    public int minImages;
    public int sortMode;
    /** The albums, in the order the album list shows them. */
    public final ArrayList<PickedImageItem> items = new ArrayList<>();
    /** The photos of the open album. */
    public final ArrayList<PickedImageItem> imageItems = new ArrayList<>();
    public final ArrayList<PickedImageItem> selectedItems = new ArrayList<>();
    public AlbumAdapter albumAdapter;
    public ListAlbumAdapter adapter;
    public GridView albumGrid;
    public GridView gridView;
    public LinearLayout container;
    public HorizontalScrollView scrollView;
    public TextView countText;
    public LoadingDialog loadingDialog;
    public AlertDialog sortDialog;

    /** When the photo was taken (EXIF), else when the file was last changed. */
    public static long getFileTime(File file) {
        // A missing, unreadable or unparsable EXIF date lands in the catch and falls back to the
        // file time.
        try {
            String taken = new ExifInterface(file.getAbsolutePath()).getAttribute(ExifInterface.TAG_DATETIME);
            if (taken != null) {
                // The EXIF date has no time zone, so it is read in the device's default zone.
                return new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(taken).getTime();
            }
        } catch (Exception e) {
            // No EXIF (a folder, a PNG, an unreadable file): the file time is used.
        }
        // File.lastModified returns 0 when the file does not exist.
        return file.lastModified();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_image);
        // Defaults of 9 and 2 apply when the caller passes no limits.
        maxImages = getIntent().getIntExtra("KEY_LIMIT_MAX_IMAGE", 9);
        minImages = getIntent().getIntExtra("KEY_LIMIT_MIN_IMAGE", 2);
        loadingDialog = new LoadingDialog(this);
        albumGrid = findViewById(R.id.gridViewAlbum);
        gridView = findViewById(R.id.gridViewListAlbum);
        container = findViewById(R.id.layoutListItemSelect);
        scrollView = findViewById(R.id.horizontalScrollView);
        countText = findViewById(R.id.txtTotalImage);
        getSupportActionBar().setTitle(LocalizedStrings.translate("albums"));
        // Albums must be loaded before the adapter is built.
        loadAlbums();
        albumAdapter = new AlbumAdapter(this, items);
        albumAdapter.listener = this;
        albumGrid.setAdapter(albumAdapter);
        // Shows the starting "0/9" counter when the default maximum applies.
        updateSelection();
        findViewById(R.id.btnSort).setOnClickListener(v -> showSortDialog());
        findViewById(R.id.btnDone).setOnClickListener(v -> onDone());
    }

    /** One album per folder that holds MediaStore photos, newest photo first. */
    private void loadAlbums() {
        // LinkedHashMap keeps first-seen order. Since the paths come newest first, each folder's
        // first path is its newest photo, and the albums are ordered by their newest photo.
        LinkedHashMap<String, PickedImageItem> albums = new LinkedHashMap<>();
        for (String path : queryPhotoPaths()) {
            File folder = new File(path).getParentFile();
            // A path with no parent folder is skipped; a later path from a folder already seen
            // adds nothing.
            if (folder != null && !albums.containsKey(folder.getPath())) {
                albums.put(folder.getPath(), new PickedImageItem(folder.getName(), folder.getPath(), path));
            }
        }
        items.addAll(albums.values());
    }

    private ArrayList<String> queryPhotoPaths() {
        ArrayList<String> paths = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Rows without a file path are dropped, so later File objects never get null.
                if (cursor.getString(0) != null) {
                    paths.add(cursor.getString(0));
                }
            }
        } catch (SecurityException e) {
            // Without the storage permission there are no albums.
        }
        return paths;
    }

    public void updateAlbums() {
        // Call after changing items, such as after a sort.
        albumAdapter.notifyDataSetChanged();
    }

    public void updateSelection() {
        // Shows the count against the maximum, e.g. "3/9".
        countText.setText(selectedItems.size() + "/" + maxImages);
    }

    /** Albums sort by name, modified time or date; an open album's photos through SortFilesTask. */
    private void showSortDialog() {
        String[] orders = {LocalizedStrings.translate("sort_name"), LocalizedStrings.translate("sort_modified"),
                LocalizedStrings.translate("sort_date")};
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(LocalizedStrings.translate("sort_by"));
        // A visible list grid means an album is open. Its photos get a plain list of orders, while
        // the album list gets single-choice items with the current sortMode checked.
        if (gridView.getVisibility() == View.VISIBLE) {
            builder.setItems(orders, new SortConfirmListener(this)).show();
        } else {
            // The dialog is kept in sortDialog.
            sortDialog = builder.setSingleChoiceItems(orders, sortMode, new SortDialogListener(this)).show();
        }
    }

    private void onDone() {
        if (selectedItems.size() < minImages) {
            // The pieces are joined with no added spaces.
            Toast.makeText(this, LocalizedStrings.translate("select_at_least") + minImages
                    + LocalizedStrings.translate("images"), Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        for (PickedImageItem item : selectedItems) {
            paths.add(item.path);
        }
        // "gallery" is the placement name passed to AdManager.
        AdManager.showInterstitial(this, new CollageLaunchCallback(this, paths), "gallery");
    }

    @Override
    public void onBackPressed() {
        // Back first closes the open album and restores the title; only from the album list does
        // it leave the activity.
        if (gridView.getVisibility() == View.VISIBLE) {
            gridView.setVisibility(View.GONE);
            getSupportActionBar().setTitle(LocalizedStrings.translate("albums"));
        } else {
            super.onBackPressed();
        }
    }

    /** Lists the photos of one album folder into imageItems, which the grid's adapter shows. */
    public final class LoadAlbumImagesTask extends AsyncTask<Void, Void, ArrayList<PickedImageItem>> {
        /**
         * Compared with each photo's parent folder path exactly, so photos in subfolders are not
         * included.
         */
        public final String albumPath;

        public LoadAlbumImagesTask(String albumPath) {
            this.albumPath = albumPath;
        }

        @Override
        protected void onPreExecute() {
            // The loading dialog stays up until onPostExecute dismisses it.
            loadingDialog.show();
        }

        @Override
        protected ArrayList<PickedImageItem> doInBackground(Void... voids) {
            ArrayList<PickedImageItem> photos = new ArrayList<>();
            // All MediaStore paths are queried again off the UI thread and filtered to this
            // folder, keeping the newest-first order.
            for (String path : queryPhotoPaths()) {
                File file = new File(path);
                if (albumPath.equals(file.getParent())) {
                    photos.add(new PickedImageItem(file.getName(), path, path));
                }
            }
            return photos;
        }

        @Override
        protected void onPostExecute(ArrayList<PickedImageItem> photos) {
            // Runs on the UI thread; adapter must already be assigned, since it is not set in this
            // class.
            imageItems.clear();
            imageItems.addAll(photos);
            adapter.notifyDataSetChanged();
            loadingDialog.dismiss();
        }
    }
}
