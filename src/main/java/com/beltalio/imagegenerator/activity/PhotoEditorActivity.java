/*
 * Hosts the photo editor and serves as the base of EditImageActivity. onCreate sets the layout
 * from contentLayout, loads the photo, builds the shared brush manager and the adjustment list,
 * then calls setUpTools, which subclasses override to wire their own tools. Tool buttons call
 * showPanel, which also stops drawing; the draw tab turns drawing back on through selectDraw.
 * Saving is a chain of AsyncTasks: StickerSaveTask renders the view on the main thread and scales
 * it in the background. PhotoEditorSaveTask then writes it with saveBitmap, and saveEnded decides
 * whether the interstitial and the next screen follow.
 */
package com.beltalio.imagegenerator.activity;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URISyntaxException;

import app.listeners.DegreeFilterChangeListener;
import app.listeners.PhotoEditorEraseClickListener;
import app.listeners.PhotoEditorFilterSeekListener;
import app.listeners.PhotoEditorHidePanelClickListener;
import app.listeners.PhotoEditorSizeSeekListener;
import app.listeners.PhotoEditorStickerListener;
import app.listeners.RedoClickListener;
import app.listeners.StickerEditClickListener;
import app.listeners.StickerEventListener;
import app.listeners.StickerOpacitySeekListener;
import app.listeners.StickerPagerAdapter;
import app.listeners.UndoClickListener;
import app.remote.AdManager;
import app.remote.LocalizedStrings;
import app.remote.UriPathResolver;
import app.remote.WatermarkHelper;
import app.stickerpicker.StickerPicker;
import base.DialogHost;
import brush.BrushChangeListener;
import brush.BrushLayerManager;
import brush.BrushView;
import filter.FilterAdjuster;
import sheets.StickerBottomSheet;

import com.beltalio.imagegenerator.features.filterscolor.DegreeSeekBar;
import com.beltalio.imagegenerator.util.view.PhotoEditorView;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;

/**
 * The photo editor: brush (draw, erase), stickers from 13 pages, text stickers, colour adjustments
 * with their strength, undo/redo of strokes; Save writes the edited photo to
 * Pictures/<app_name>/ and opens ShareActivity with it. The photo is editBitmap, set by the result
 * screens, or the saved file named by the SELECTED_PHOTOS extra (recent photos).
 */
public class PhotoEditorActivity extends DialogHost {

    /** Static so the result screens can hand over a bitmap without putting it in the intent. */
    public static Bitmap editBitmap;
    /**
     * The bitmap being edited; null when the file does not decode and editBitmap was never set.
     */
    public Bitmap photo;
    /** One view under two names: the photo with its brush layer, and the stickers over it. */
    public PhotoEditorView photoEditorView;
    public PhotoEditorView stickerView;
    /** One brush manager under the two names the listeners use. */
    public BrushLayerManager brushManager;
    public BrushLayerManager brushLayerManager;
    /**
     * The brush layer drawn over the photo; this is the BrushView that the undo and redo lists
     * record.
     */
    public BrushView drawingView;
    /**
     * Its adjustments list drives the rows built in onCreate, and selectedIndex marks the one the
     * degree bar edits.
     */
    public final FilterAdjuster filterAdjuster = new FilterAdjuster();
    public DegreeSeekBar degreeSeekBar;
    public SeekBar stickerAlphaSeekBar;
    public View toolsLayout;
    public ImageView eraseIcon;
    public TextView btnSave;

    /**
     * Set only by this class's setUpTools, so they stay null in subclasses that replace it.
     */
    public View brushLayout, stickerLayout, filterLayout, stickerToolsLayout;
    public View drawPanel, shapePanel, restorePanel;
    public SeekBar brushSizeSeekBar, eraseSizeSeekBar, filterSeekBar;
    public TextView drawTab, shapeTab, restoreTab;
    public StickerBottomSheet stickerBottomSheet;
    public StickerPicker.StickerSelectionListener stickerListener;

    /**
     * Overridden by subclasses so that onCreate inflates their layout instead.
     */
    protected int contentLayout() {
        return R.layout.activity_photo_editor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below.
        setContentView(contentLayout());
        String selectedPhoto = getIntent().getStringExtra("SELECTED_PHOTOS");
        // The file path wins over editBitmap. decodeFile answers null for a missing or unreadable
        // file, and then no image source is set.
        photo = selectedPhoto != null ? BitmapFactory.decodeFile(selectedPhoto) : editBitmap;
        // Both names point to the same view, so changes made through stickerView show on the
        // photo.
        photoEditorView = stickerView = findViewById(R.id.photoEditorView);
        if (photo != null) {
            photoEditorView.setImageSource(photo);
        }
        // One manager under both names, so listeners that use either name see the same addedViews
        // and redoViews.
        brushManager = brushLayerManager = new BrushLayerManager(new BrushLayerManager.Builder(this, photoEditorView));
        drawingView = brushManager.brushView;
        // The brush layer counts as an added view from its first stroke, and as undone once a
        // stroke is undone, so undo and redo go to its stroke history.
        drawingView.setBrushViewChangeListener(new BrushChangeListener() {
            @Override
            public void onStartDrawing() {
            }

            @Override
            public void onViewAdd(BrushView brushView) {
                // The check keeps the brush view from being listed twice when it is reported more
                // than once.
                if (!brushManager.addedViews.contains(brushView)) {
                    brushManager.addedViews.add(brushView);
                }
            }

            @Override
            public void onViewRemoved() {
                // Like onViewAdd, this records drawingView at most once.
                if (!brushManager.redoViews.contains(drawingView)) {
                    brushManager.redoViews.add(drawingView);
                }
            }

            @Override
            public void onStopDrawing() {
            }
        });
        toolsLayout = findViewById(R.id.toolsLayout);
        stickerAlphaSeekBar = findViewById(R.id.stickerAlphaSeekBar);
        eraseIcon = findViewById(R.id.eraseIcon);
        degreeSeekBar = findViewById(R.id.degreeSeekBar);
        LinearLayout adjustList = findViewById(R.id.adjustList);
        // One row per adjustment, in list order. The index is copied to a final local so the click
        // lambda can use it.
        for (int i = 0; i < filterAdjuster.adjustments.size(); i++) {
            final int index = i;
            FilterAdjuster.Adjustment adjustment = filterAdjuster.adjustments.get(i);
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.adjust_item, adjustList, false);
            item.setText(LocalizedStrings.translate(adjustment.name));
            item.setOnClickListener(v -> {
                filterAdjuster.selectedIndex = index;
                // Maps the current value onto the degree bar: min gives -50 and max gives 50. For
                // example, with min 0, max 2 and current 2, the result is 2/2*100 - 50 = 50.
                degreeSeekBar.setCurrentDegrees(Math.round((adjustment.currentValue - adjustment.minValue)
                        / (adjustment.maxValue - adjustment.minValue) * 100) - 50);
            });
            adjustList.addView(item);
        }
        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());
        btnSave = findViewById(R.id.btnSave);
        btnSave.setText(LocalizedStrings.translate("save"));
        // Runs last, after every view field above is set; subclasses rely on this order.
        setUpTools();
    }

    /** The listeners of this screen's own tools. */
    protected void setUpTools() {
        photoEditorView.setOnStickerListener(new StickerEventListener(this));
        stickerAlphaSeekBar.setOnSeekBarChangeListener(new StickerOpacitySeekListener(this));
        degreeSeekBar.setScrollingListener(new DegreeFilterChangeListener(this));
        stickerListener = new PhotoEditorStickerListener(this);
        brushLayout = findViewById(R.id.brushLayout);
        stickerLayout = findViewById(R.id.stickerLayout);
        filterLayout = findViewById(R.id.filterLayout);
        stickerToolsLayout = findViewById(R.id.stickerToolsLayout);
        drawPanel = findViewById(R.id.drawPanel);
        shapePanel = findViewById(R.id.shapePanel);
        restorePanel = findViewById(R.id.restorePanel);
        drawTab = findViewById(R.id.drawTab);
        shapeTab = findViewById(R.id.shapeTab);
        restoreTab = findViewById(R.id.restoreTab);
        brushSizeSeekBar = findViewById(R.id.brushSizeSeekBar);
        eraseSizeSeekBar = findViewById(R.id.eraseSizeSeekBar);
        filterSeekBar = findViewById(R.id.filterSeekBar);
        // Both size bars use the same listener class, each with its own instance.
        brushSizeSeekBar.setOnSeekBarChangeListener(new PhotoEditorSizeSeekListener(this));
        eraseSizeSeekBar.setOnSeekBarChangeListener(new PhotoEditorSizeSeekListener(this));
        filterSeekBar.setOnSeekBarChangeListener(new PhotoEditorFilterSeekListener(this));
        ((ViewPager) findViewById(R.id.stickerViewPager)).setAdapter(new StickerPagerAdapter(this));
        findViewById(R.id.eraseTab).setOnClickListener(new PhotoEditorEraseClickListener(this));
        drawTab.setOnClickListener(v -> selectDraw());
        findViewById(R.id.ivHideStickerTools).setOnClickListener(new PhotoEditorHidePanelClickListener(this));
        findViewById(R.id.ivUndo).setOnClickListener(new UndoClickListener(this));
        findViewById(R.id.ivRedo).setOnClickListener(new RedoClickListener(this));
        findViewById(R.id.toolText).setOnClickListener(new StickerEditClickListener(this));
        // Order matters here: showPanel turns drawing off, then selectDraw turns it back on.
        findViewById(R.id.toolBrush).setOnClickListener(v -> {
            showPanel(brushLayout);
            selectDraw();
        });
        findViewById(R.id.toolSticker).setOnClickListener(v -> showPanel(stickerLayout));
        findViewById(R.id.toolFilter).setOnClickListener(v -> showPanel(filterLayout));
        btnSave.setOnClickListener(new PhotoEditorClickListener(this));
        // The brush starts on the accent colour. The size is progress plus 10, so progress 0 still
        // draws at size 10 and progress 20 gives 30.
        brushManager.setBrushColor(getResources().getColor(R.color.colorAccent));
        brushManager.setBrushSize(brushSizeSeekBar.getProgress() + 10);
    }

    /** Shows one tool panel; the brush draws only while its panel is open. */
    public void showPanel(View panel) {
        for (View layout : new View[]{brushLayout, stickerLayout, filterLayout}) {
            layout.setVisibility(layout == panel ? View.VISIBLE : View.GONE);
        }
        // Every panel switch stops drawing; only selectDraw turns it on again.
        brushManager.setBrushDrawingMode(false);
    }

    /** The draw tab: strokes paint again (eraser off), with the draw panel's size. */
    public void selectDraw() {
        drawPanel.setVisibility(View.VISIBLE);
        shapePanel.setVisibility(View.GONE);
        restorePanel.setVisibility(View.GONE);
        eraseSizeSeekBar.setVisibility(View.GONE);
        drawTab.setBackgroundResource(R.drawable.border_bottom);
        drawTab.setTextColor(getResources().getColor(R.color.colorAccent));
        eraseIcon.setImageResource(R.drawable.erase);
        brushManager.setBrushDrawingMode(true);
        // Reapplies the draw size so that leaving the eraser restores the size chosen for drawing,
        // with the same +10 offset as setUpTools.
        brushManager.setBrushSize(brushSizeSeekBar.getProgress() + 10);
    }

    /** Shows the view, sliding it up into place. */
    public void slideUp(View view) {
        // Made visible first, then moved from one full height below its place up to 0 over 200 ms.
        // A view that is not yet laid out has height 0 and simply appears.
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(0, 0, view.getHeight(), 0);
        animation.setDuration(200);
        view.startAnimation(animation);
    }

    /** Slides the view down out of sight and hides it. */
    public void slideDown(View view) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, view.getHeight());
        animation.setDuration(200);
        view.startAnimation(animation);
        // Hidden as soon as the animation starts, so the view takes no space from then on.
        view.setVisibility(View.GONE);
    }

    /**
     * Writes the bitmap to Pictures/<app_name>/ and answers its path, or null when it could not be
     * saved. The result screens say whether the watermark was removed; a recent photo has no extra,
     * since it was saved (and marked) once already.
     */
    public String saveBitmap(Bitmap bitmap) {
        // The extra defaults to true, so without it the watermark is never added; only an explicit
        // false adds it.
        if (!getIntent().getBooleanExtra("remove_watermark", true)) {
            bitmap = WatermarkHelper.addWatermark(this, bitmap);
        }
        ContentValues values = new ContentValues();
        // Millisecond time keeps display names distinct between saves.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "Image_" + System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + getString(R.string.app_name) + "/");
        // MediaStore places the entry under Pictures/<app_name>/, so no storage path is built by
        // hand.
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            // The file path is resolved before writing, because ShareActivity later opens the
            // picture by this path.
            String path = UriPathResolver.getPathFromUri(this, uri);
            // Without a file path there is nothing to share, so nothing is written.
            if (path != null) {
                OutputStream outputStream = getContentResolver().openOutputStream(uri);
                // PNG is lossless, so the quality value 90 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                outputStream.close();
            }
            return path;
        } catch (URISyntaxException | IOException e) {
            return null;
        }
    }

    /**
     * Leaves save mode; true when the picture was saved. On a failed save the editor stays open,
     * so the user can try again.
     */
    public boolean saveEnded(String path) {
        // Save mode ends whether or not the save worked.
        stickerView.setSaveMode(false);
        if (path == null) {
            Toast.makeText(this, LocalizedStrings.translate("processing_error"), Toast.LENGTH_SHORT).show();
        }
        return path != null;
    }

    /** Saves the given bitmap; after the ad, ShareActivity opens with the saved file. */
    public class PhotoEditorSaveTask extends AsyncTask<Void, Void, String> {
        public final PhotoEditorActivity activity = PhotoEditorActivity.this;
        public final Bitmap bitmap;

        public PhotoEditorSaveTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Runs off the main thread; the path or null goes on to onPostExecute.
            return saveBitmap(bitmap);
        }

        @Override
        protected void onPostExecute(String path) {
            if (saveEnded(path)) {
                // The listener carries the path on to ShareActivity once the ad is done.
                AdManager.showInterstitial(activity, new PhotoEditorShareListener(this, path), "final_result");
            }
        }
    }

    /** Draws the edits with their stickers, then saves that picture. */
    public class StickerSaveTask extends AsyncTask<Void, Void, Bitmap> {
        public Bitmap shown;

        @Override
        protected void onPreExecute() {
            // The view is drawn on the main thread, before the background step.
            shown = photoEditorView.drawShown();
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // Only the scaling to the photo's size runs in the background.
            return photoEditorView.toPhotoSize(shown);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Started from onPostExecute on the main thread, so the write always follows the
            // finished scaling.
            new PhotoEditorSaveTask(bitmap).execute();
        }
    }
}
