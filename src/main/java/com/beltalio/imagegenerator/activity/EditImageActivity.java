/*
 * Runs the older edit screen on top of PhotoEditorActivity. The parent's onCreate inflates this
 * screen's layout through contentLayout, loads the first photo and calls the overridden
 * setUpTools, so every view field here is set before this onCreate body runs. A url extra then
 * replaces the photo once Glide has fetched it. Tool buttons use openSubMenu to open either the
 * brush panel (colour brush, magic brush and eraser tabs) or the adjust panel. The brush manager
 * shared with the parent receives the chosen colour, magic brush and sizes. EditImageSaveTask
 * renders the view on the main thread, then scales and writes it in the background before the
 * interstitial.
 */
package com.beltalio.imagegenerator.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;

import app.listeners.EditImageBrushClickListener;
import app.listeners.EditImageCloseClickListener;
import app.listeners.EditImageDegreeListener;
import app.listeners.EditImageEraseClickListener;
import app.listeners.EditImageEraseClickListener2;
import app.listeners.EditImageOpenClickListener;
import app.listeners.EditImageSeekBarListener;
import app.listeners.EditImageSeekBarListener2;
import app.listeners.EditImageStickerClickListener;
import app.listeners.EditImageStickerListener;
import app.listeners.StickerSeekBarListener;
import app.remote.AdManager;
import app.selector.BrushSelectListener;
import app.selector.ColorAdapter;
import app.selector.ColorSelectListener;
import app.selector.MagicBrushAdapter;
import brush.BrushView;
import brush.MagicBrush;
import dialog.TextEditorDialog;
import palette.ColorPalette;

/**
 * The older edit screen: colour brush, magic brush and eraser, text stickers and colour
 * adjustments over the picture at the "url" extra (a result of the older backend endpoints) or the
 * file at SELECTED_PHOTOS (the photo picker).
 */
public class EditImageActivity extends PhotoEditorActivity implements ColorSelectListener, BrushSelectListener {

    /**
     * Sub menu panels; openSubMenu keeps at most one of brushPanel and adjustPanel visible.
     */
    public View subMenuLayout, brushPanel, adjustPanel;
    public RecyclerView colorRecyclerView, magicBrushRecyclerView;
    public View eraserLayout, autoLayout, restoreLayout, zoomLayout;
    public ImageView eraserButton;
    public TextView colorBrushTab, magicBrushTab, eraserTab, autoButton, restoreButton, zoomButton;
    public SeekBar eraseSeekBar;
    /**
     * The same BrushView as the parent's drawingView, taken from brushManager in setUpTools.
     */
    public BrushView eraserView;
    public TextEditorDialog textEditorDialog;

    @Override
    protected int contentLayout() {
        // Read by the parent's onCreate before any view lookup, so this layout must also carry the
        // ids that method looks up, such as photoEditorView, adjustList, degreeSeekBar and
        // btnSave.
        return R.layout.activity_edit_image;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the content view, loads SELECTED_PHOTOS or editBitmap and runs this class's
        // setUpTools.
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        // Without a url, the photo picked by the parent's onCreate stays in place.
        if (url == null) {
            return;
        }
        // The load is asynchronous: until onResourceReady the view shows whatever the parent set,
        // and photo is replaced only when the load succeeds.
        Glide.with(this).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                photo = resource;
                photoEditorView.setImageSource(resource);
            }

            // Left empty, so a cleared load leaves photo and the view unchanged.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Replaces the parent's setup rather than extending it. The parent's brushLayout, drawTab,
     * filterSeekBar and similar fields stay null on this screen, and brushSizeSeekBar is looked up
     * again from this layout.
     */
    @Override
    protected void setUpTools() {
        photoEditorView.setOnStickerListener(new EditImageStickerListener(this));
        stickerAlphaSeekBar.setOnSeekBarChangeListener(new StickerSeekBarListener(this));
        degreeSeekBar.setScrollingListener(new EditImageDegreeListener(this));
        // This is the same view as the parent's drawingView, so strokes, erasing and the undo
        // history all work on one layer.
        eraserView = brushManager.brushView;
        subMenuLayout = findViewById(R.id.subMenuLayout);
        brushPanel = findViewById(R.id.brushPanel);
        adjustPanel = findViewById(R.id.adjustPanel);
        colorRecyclerView = findViewById(R.id.colorRecyclerView);
        magicBrushRecyclerView = findViewById(R.id.magicBrushRecyclerView);
        eraserLayout = findViewById(R.id.eraserLayout);
        autoLayout = findViewById(R.id.autoLayout);
        restoreLayout = findViewById(R.id.restoreLayout);
        zoomLayout = findViewById(R.id.zoomLayout);
        eraserButton = findViewById(R.id.eraserButton);
        colorBrushTab = findViewById(R.id.colorBrushTab);
        magicBrushTab = findViewById(R.id.magicBrushTab);
        eraserTab = findViewById(R.id.eraserTab);
        autoButton = findViewById(R.id.autoButton);
        restoreButton = findViewById(R.id.restoreButton);
        zoomButton = findViewById(R.id.zoomButton);
        brushSizeSeekBar = findViewById(R.id.brushSizeSeekBar);
        eraseSeekBar = findViewById(R.id.eraseSeekBar);
        colorRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colorRecyclerView.setAdapter(new ColorAdapter(this, this));
        magicBrushRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        magicBrushRecyclerView.setAdapter(new MagicBrushAdapter(this, this));
        brushSizeSeekBar.setOnSeekBarChangeListener(new EditImageSeekBarListener(this));
        eraseSeekBar.setOnSeekBarChangeListener(new EditImageSeekBarListener2(this));
        findViewById(R.id.toolBrush).setOnClickListener(new app.listeners.EditImageClickListener(this));
        findViewById(R.id.toolAdjust).setOnClickListener(new EditImageOpenClickListener(this));
        findViewById(R.id.toolText).setOnClickListener(new EditImageStickerClickListener(this));
        findViewById(R.id.ivCloseSubMenu).setOnClickListener(new EditImageCloseClickListener(this));
        colorBrushTab.setOnClickListener(new EditImageBrushClickListener(this));
        magicBrushTab.setOnClickListener(new EditImageEraseClickListener2(this));
        EditImageEraseClickListener erase = new EditImageEraseClickListener(this);
        // The tab first swaps the panel to the eraser view, then runs the same listener instance
        // that eraseButton also uses.
        eraserTab.setOnClickListener(v -> {
            showEraser();
            erase.onClick(v);
        });
        findViewById(R.id.eraseButton).setOnClickListener(erase);
        btnSave.setOnClickListener(new EditImageClickListener(this));
        // The brush starts on the palette's first colour; get(0) throws IndexOutOfBoundsException
        // if the palette list is empty.
        brushManager.setBrushColor(Color.parseColor(ColorPalette.getColors().get(0)));
        // Unlike the parent, the progress is used as the size with no +10 offset, so progress 0
        // passes size 0.
        brushManager.setBrushSize(brushSizeSeekBar.getProgress());
    }

    /** The brush tool: the brush sub menu opens on the colour brush. */
    public static void onEditToolClick(EditImageActivity activity) {
        // performClick runs the colour brush tab's own listener, so the brush panel always opens
        // in that tab's state.
        activity.openSubMenu(activity.brushPanel);
        activity.colorBrushTab.performClick();
    }

    /** The adjust tool: the colour adjustments open; the brush stops drawing. */
    public void onOpenClick() {
        openSubMenu(adjustPanel);
        brushManager.setBrushDrawingMode(false);
    }

    /**
     * Shows the sub menu with only the given panel visible; passing any other view hides both
     * panels. The tool bar slides away while the sub menu is open.
     */
    public void openSubMenu(View panel) {
        brushPanel.setVisibility(panel == brushPanel ? View.VISIBLE : View.GONE);
        adjustPanel.setVisibility(panel == adjustPanel ? View.VISIBLE : View.GONE);
        subMenuLayout.setVisibility(View.VISIBLE);
        slideDown(toolsLayout);
    }

    /** The eraser tab: its panel in place of the brush lists, the tab marked. */
    public void showEraser() {
        colorRecyclerView.setVisibility(View.GONE);
        magicBrushRecyclerView.setVisibility(View.GONE);
        brushSizeSeekBar.setVisibility(View.GONE);
        eraserLayout.setVisibility(View.VISIBLE);
        // Resource id 0 removes the underline background from the two tabs that are not selected.
        colorBrushTab.setBackgroundResource(0);
        colorBrushTab.setTextColor(getResources().getColor(R.color.white));
        magicBrushTab.setBackgroundResource(0);
        magicBrushTab.setTextColor(getResources().getColor(R.color.white));
        eraserTab.setBackgroundResource(R.drawable.border_bottom);
        eraserTab.setTextColor(getResources().getColor(R.color.colorAccent));
        eraserButton.setImageResource(R.drawable.erase_selected);
    }

    @Override
    public void onColorSelected(String color) {
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on anything it cannot parse.
        brushManager.setBrushColor(Color.parseColor(color));
    }

    @Override
    public void onBrushSelected(MagicBrush brush) {
        // Set on the brush view directly rather than through brushManager.
        brushManager.brushView.setCurrentMagicBrush(brush);
    }

    /** Draws the edits with their stickers and saves them; after the ad, FinalActivity opens. */
    public class EditImageSaveTask extends AsyncTask<Void, Void, String> {
        /**
         * The outer activity, kept for the listener that runs after the ad.
         */
        public final EditImageActivity activity = EditImageActivity.this;
        public Bitmap shown;

        @Override
        protected void onPreExecute() {
            // On the main thread, the selected sticker is dropped and save mode entered before
            // drawShown, so the captured picture is drawn in save mode with no sticker selected.
            photoEditorView.setHandlingSticker(null);
            photoEditorView.setSaveMode(true);
            shown = photoEditorView.drawShown();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Scaling to the photo's size and writing the file both run off the main thread; the
            // result is the saved path or null.
            return saveBitmap(photoEditorView.toPhotoSize(shown));
        }

        @Override
        protected void onPostExecute(String path) {
            // saveEnded leaves save mode and shows the error toast on null, so only a real path
            // leads to the ad.
            if (saveEnded(path)) {
                AdManager.showInterstitial(activity, new EditImageFinishListener(this), "final_result");
            }
        }
    }
}
