/*
 * Shows the app's saved images, newest first, in a three-column grid and opens a tapped one in
 * EditRecentPhotoActivity. onCreateView checks the required views, attaches a GalleryAdapter2 over
 * an empty list, and then calls loadGalleryImages. That method queries MediaStore for images whose
 * path contains the app name. It builds a new list and passes it to the adapter only when the list
 * is not empty, swapping the empty placeholder for the grid. The adapter reports taps through the
 * FaceSwapListener callback onItemClick, which reads the item at the adapter's selectedPosition.
 * The start button clears two AppConfig fields and switches MainActivity's bottom navigation to
 * home.
 */
package com.beltalio.imagegenerator.activity.ui.recent;

import listeners.FaceSwapListener;

import android.app.ActivityOptions;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.GalleryAdapter2;
import app.remote.AppConfig;
import app.remote.LocalizedStrings;

import com.google.android.material.button.MaterialButton;
import com.karumi.dexter.R;
import com.beltalio.imagegenerator.activity.EditRecentPhotoActivity;
import com.beltalio.imagegenerator.activity.MainActivity;
import com.beltalio.imagegenerator.models.GalleryImageItemModel;

import androidx.core.content.ContextCompat;

import analytics.AnalyticsHelper;

import java.io.File;
import java.util.ArrayList;

import views.ViewFinder;

import databinding.FragmentRecentBinding;

public class RecentFragment extends Fragment implements FaceSwapListener {

    public FragmentRecentBinding binding;
    public GalleryAdapter2 galleryAdapter;
    /**
     * Replaced by each loadGalleryImages call; the adapter only sees the new list when it is
     * non-empty.
     */
    public ArrayList<GalleryImageItemModel> galleryImages;
    public AnalyticsHelper eventLogger;

    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View contentView = inflater.inflate(com.faceswap.ai.art.avatar.generator.artgenerator.R.layout.fragment_recent,
                container, false);
        // Look up the required views; the id of the first missing one is reported below
        int missingId = com.faceswap.ai.art.avatar.generator.artgenerator.R.id.emptyGallery;
        RelativeLayout emptyGallery = (RelativeLayout) ViewFinder.find(
                com.faceswap.ai.art.avatar.generator.artgenerator.R.id.emptyGallery, contentView);
        if (emptyGallery != null) {
            missingId = com.faceswap.ai.art.avatar.generator.artgenerator.R.id.imageGallery;
            LinearLayout imageGallery = (LinearLayout) ViewFinder.find(
                    com.faceswap.ai.art.avatar.generator.artgenerator.R.id.imageGallery, contentView);
            if (imageGallery != null) {
                missingId = com.faceswap.ai.art.avatar.generator.artgenerator.R.id.recent_photos_view;
                RecyclerView photosView = (RecyclerView) ViewFinder.find(
                        com.faceswap.ai.art.avatar.generator.artgenerator.R.id.recent_photos_view, contentView);
                if (photosView != null) {
                    missingId = com.faceswap.ai.art.avatar.generator.artgenerator.R.id.start_ai_button;
                    MaterialButton startButton = (MaterialButton) ViewFinder.find(
                            com.faceswap.ai.art.avatar.generator.artgenerator.R.id.start_ai_button, contentView);
                    if (startButton != null) {
                        missingId = com.faceswap.ai.art.avatar.generator.artgenerator.R.id.start_ai_text;
                        TextView startText = (TextView) ViewFinder.find(
                                com.faceswap.ai.art.avatar.generator.artgenerator.R.id.start_ai_text, contentView);
                        if (startText != null) {
                            // The layout's root must be a ConstraintLayout, or this cast throws
                            // ClassCastException.
                            ConstraintLayout root = (ConstraintLayout) contentView;
                            binding = new FragmentRecentBinding(root, emptyGallery, imageGallery, photosView, startButton,
                                    startText);
                            eventLogger = new AnalyticsHelper(requireContext());
                            galleryImages = new ArrayList<>();
                            RecyclerView recyclerView = binding.recentPhotosView;

                            // The adapter starts on the empty list and gets this fragment as its
                            // click listener.
                            galleryAdapter = new GalleryAdapter2(galleryImages, this);
                            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setAdapter(galleryAdapter);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());

                            // On API 24 and below, images load only when READ_EXTERNAL_STORAGE is
                            // granted. On newer versions the query always runs, and a
                            // SecurityException inside loadGalleryImages leaves the list empty.
                            if (android.os.Build.VERSION.SDK_INT <= 24) {
                                int result = ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
                                if (result == PackageManager.PERMISSION_GRANTED) {
                                    loadGalleryImages(requireContext());
                                }
                            } else {
                                loadGalleryImages(requireContext());
                            }

                            binding.startAiButton.setOnClickListener(view -> {
                                // The host must be MainActivity, or the cast throws
                                // ClassCastException.
                                MainActivity activity1 = (MainActivity) requireActivity();
                                // Clears the selected feature and the stored feed tab before
                                // switching the bottom navigation to home.
                                AppConfig.selectedFeature = "";
                                AppConfig.defaultFeedTab = "";
                                activity1.binding.navView.setSelectedItemId(
                                        com.faceswap.ai.art.avatar.generator.artgenerator.R.id.navigation_home);
                            });


                            TextView headLines =  binding.startAiText;
                            headLines.setText(LocalizedStrings.translate("start_using_our_ai_features"));

                            MaterialButton addGroupBtn = binding.startAiButton;
                            addGroupBtn.setText(LocalizedStrings.translate("get_started"));

                            return root;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName gives the full resource name
        // of that id.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(contentView.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    public final void loadGalleryImages(Context context) {

        // Only DATA and TITLE are read from each row.
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.TITLE,
                MediaStore.Files.FileColumns._ID,

        };
        // app_name comes from the imported com.karumi.dexter.R, while layout and view ids use the
        // fully qualified app R class.
        String appName = getString(R.string.app_name);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + Environment.DIRECTORY_PICTURES
                + File.separator + getString(R.string.app_name)
                + File.separator;
        Uri someUri = Uri.fromFile(new File(path));

        // API 29 and up filter on the relative path, older versions on the absolute file path.
        // Both use LIKE with the app name wrapped in %, so the name may appear anywhere in the
        // path.
        String selection = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q ?
                MediaStore.Images.Media.RELATIVE_PATH + " like ? "
                : MediaStore.Images.ImageColumns.DATA + " like ? ";
        String[] selectionArgs = {"%" + appName + "%"};

        try {
                ContentResolver contentResolver = context.getContentResolver();
                Cursor cursor = contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        selection,
                        selectionArgs,
                        MediaStore.Images.Media.DATE_MODIFIED + " DESC"
                );
                // A new list is built, so the adapter's current list is untouched until the
                // assignment below.
                galleryImages = new ArrayList<>();
                if (cursor != null) {
                    try {
                        // On an empty cursor, moveToFirst leaves it after the last row, so the
                        // loop body never runs.
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            int pathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            int titleColumn = cursor.getColumnIndex(MediaStore.Images.Media.TITLE);
                            // The model takes the title first and the file path second.
                            galleryImages.add(new GalleryImageItemModel(cursor.getString(titleColumn), cursor.getString(pathColumn)));
                            cursor.moveToNext();
                        }
                    } finally {
                        // Closes the cursor even when reading a row throws.
                        cursor.close();
                    }
                }

            }  catch (SecurityException ex) {
            galleryImages = new ArrayList<>();
        } catch (Exception e) {
            galleryImages = new ArrayList<>();

        }

        // An empty result changes nothing on screen and leaves the adapter with whatever list it
        // held before.
        if(galleryImages.size()>0){
            binding.emptyGallery.setVisibility(View.GONE);
            binding.imageGallery.setVisibility(View.VISIBLE);

            // The adapter's list is replaced directly, so notifyDataSetChanged is needed to redraw
            // every cell.
            galleryAdapter.items = galleryImages;
            galleryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onItemClick(View view) {
        eventLogger.logEvent("RECENT", "ITEM_CLICK");

        // The item comes from the adapter's selectedPosition, not from the view, so the adapter
        // must set that position before calling back. An out-of-range position throws here, and
        // only a null item is skipped.
        GalleryImageItemModel clickedItem = galleryAdapter.items.get(galleryAdapter.selectedPosition);
        if (clickedItem == null) {
            return;
        }
        Intent downloadActivity = new Intent(requireContext(), EditRecentPhotoActivity.class);
        downloadActivity.putExtra("path", clickedItem.getFilePath());
        // Passes the file path as "path" and opens the editor with a scale-up animation from the
        // tapped view, using zero offset and size.
        startActivity(downloadActivity, ActivityOptions.makeScaleUpAnimation(view, 0, 0, 0, 0).toBundle());
    }
}
