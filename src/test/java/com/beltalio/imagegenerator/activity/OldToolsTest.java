/*
 * Walks the older tools from the cards of ImageGeneratorActivity to their results: photo remix,
 * face swap, toonify and remove background. Each test gets its own StandInServer on a free port,
 * with sdApiUrl aimed at its "/sd/" path; the server is stopped after the test. The helpers build
 * one flow. tapCard returns the intent a card starts. photo lists a PNG in MediaStore and writes
 * it to the file path MediaStore gives. pick drives the picker and hands its result back. result
 * opens ImageResultActivity and checks it against the picture at the intent's url. open and await
 * are also used by other test classes.
 */
package com.beltalio.imagegenerator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltalio.imagegenerator.features.featuresfoto.picker.PhotoPickerActivity;
import com.beltalio.imagegenerator.models.ToonifyModel;
import com.faceswap.ai.art.avatar.generator.artgenerator.R;
import com.google.android.gms.ads.StandInAds;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import aibackend.StandInServer;
import app.remote.AppConfig;
import app.remote.CreditManager;

/**
 * The older tools, from the cards of ImageGeneratorActivity through the photo picker to their
 * results, against the AI backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OldToolsTest {
    private HttpServer server;
    private String base;
    private ImageGeneratorActivity home;

    @Before
    public void start() throws Exception {
        // The start-up remote-config load runs first, so the settings below are not overwritten.
        shadowOf(Looper.getMainLooper()).idle();
        // Port 0 picks a free port; base is built from it for every URL the tests set.
        server = StandInServer.start(0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        AppConfig.sdApiUrl = base + "/sd/";
        AppConfig.sdApiKey = StandInServer.DEFAULT_KEY;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The home screen is built only after AppConfig points at the server, so any request it
        // makes goes there.
        home = Robolectric.buildActivity(ImageGeneratorActivity.class).setup().get();
    }

    @After
    public void stop() {
        // StandInAds.setFill is a static call, so the fill a test turned on is switched back off
        // for the next test.
        StandInAds.setFill(false);
        server.stop(0);
    }

    /** Waits, running the main looper, until the value is there. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        // Checks once before looping, so a value that is already there returns without running the
        // looper. Returns null after 300 steps, about 6 s of sleep and 30 s of looper time.
        T v = value.get();
        for (int i = 0; i < 300 && v == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            v = value.get();
        }
        return v;
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // getNextStartedActivity removes the intent it returns, so each call gives the next
        // started screen in order.
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }

    /** Taps the card of the given row on the home screen and returns the screen it starts. */
    private Intent tapCard(int row) throws InterruptedException {
        RecyclerView cards = home.findViewById(R.id.rvFeatures);
        cards.scrollToPosition(row);
        // Scrolling and draining the looper lays out the row, so findViewHolderForAdapterPosition
        // finds its holder.
        shadowOf(Looper.getMainLooper()).idle();
        cards.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btnTryNow).performClick();
        return nextStarted(home);
    }

    /** An 80 x 60 photo of one colour, with a square of another in its middle. */
    private static BufferedImage image(Color colour, Color square) {
        BufferedImage image = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, 80, 60);
        g.setColor(square);
        // The square covers x 30 to 49 and y 20 to 39, so the centre pixel (40, 30) lies inside
        // it.
        g.fillRect(30, 20, 20, 20);
        return image;
    }

    /** The image listed in MediaStore and saved at the path MediaStore gives it, as the picker reads it. */
    private static File photo(BufferedImage image) throws Exception {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        File file;
        // MediaStore picks the file path itself; it is read back from the row's DATA column so the
        // file is written where the picker will look.
        try (Cursor saved = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            saved.moveToFirst();
            file = new File(saved.getString(0));
        }
        // The directory of that path may not exist yet, so it is created before the PNG is
        // written.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Opens the picker the screen started, taps its first photo and hands what it returns back. */
    private static PhotoPickerActivity pick(Activity screen, Intent pickerIntent) {
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pickerIntent).setup().get();
        ((GridView) picker.findViewById(R.id.photo_grid)).performItemClick(null, 0, 0);
        // A picker that finished itself returns a result to the calling screen. Otherwise it
        // started the next screen directly, as in the remove-background flow, and the caller reads
        // that from the picker.
        if (picker.isFinishing()) {
            shadowOf(screen).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
        return picker;
    }

    /** Opens the result screen the tool started; it shows the picture at the intent's url. */
    private static ImageResultActivity result(Intent resultScreen) throws Exception {
        ImageResultActivity screen = open(ImageResultActivity.class, resultScreen);
        // resultBitmap is static; it is awaited until the screen has loaded the picture from the
        // url.
        Bitmap shown = await(() -> ImageResultActivity.resultBitmap);
        BufferedImage made = picture(screen);
        assertEquals(true, screen.resultImage.isShown());
        assertEquals(made.getWidth(), shown.getWidth());
        // The width and centre pixel of the shown bitmap must match the picture the backend served
        // at the url.
        assertEquals(made.getRGB(made.getWidth() / 2, made.getHeight() / 2), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        // The change-photo thumbnail shows this result, not an earlier job's picture.
        assertEquals(shown, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.changeSourceImage)).getDrawable()).getBitmap());
        return screen;
    }

    private static BufferedImage picture(ImageResultActivity screen) throws Exception {
        return ImageIO.read(new URL(screen.getIntent().getStringExtra("url")));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Checks the intent's target before building, so a wrong screen fails on its class name
        // instead of building the wrong activity.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void photoRemixSendsThePickedPhotoAndPromptThroughTheQueue() throws Exception {
        AiImageGeneratorActivity remix = open(AiImageGeneratorActivity.class, tapCard(1));
        // await waits on null, so the empty style list is mapped to null and a loaded one to true.
        await(() -> remix.styleAdapter.styles.isEmpty() ? null : true);
        photo(image(Color.BLUE, Color.BLUE));
        remix.findViewById(R.id.uploadImage).performClick();
        pick(remix, nextStarted(remix));
        // sourceBitmap is set once the picked photo has been read into the remix screen.
        await(() -> remix.sourceBitmap);
        ((EditText) remix.findViewById(R.id.editPrompt)).setText("a lake at dawn");
        // The rewarded gate: the remix runs only once the ad's reward is granted.
        StandInAds.setFill(true);
        remix.findViewById(R.id.btnGenerate).performClick();
        BufferedImage made = picture(result(nextStarted(remix)));
        // The remix comes back 512 wide, though the picked photo was 80 x 60.
        assertEquals(512, made.getWidth());
        // The photo shows through the prompt's picture laid over it.
        Color corner = new Color(made.getRGB(2, 2));
        // The corner pixel is mostly blue, the colour of the whole picked photo.
        assertEquals(true, corner.getBlue() > corner.getRed() && corner.getBlue() > corner.getGreen());
    }

    @Test
    public void faceSwapPutsThePickedFaceIntoAPresetFace() throws Exception {
        // The preset faces list is set before the screen opens; its one entry's image is served by
        // the local server.
        AppConfig.sdFacesJson = "[{\"imageUrl\":\"" + base + "/assets/preset-face.png\"}]";
        FaceSwapActivity swap = open(FaceSwapActivity.class, tapCard(5));
        RecyclerView faces = swap.findViewById(R.id.rvFaces);
        shadowOf(Looper.getMainLooper()).idle();
        faces.findViewHolderForAdapterPosition(0).itemView.performClick();
        photo(image(Color.RED, Color.RED));
        // The photo must be in MediaStore before the picker opens, since the picker lists what is
        // there when it is created.
        pick(swap, nextStarted(swap));
        BufferedImage preset = ImageIO.read(new URL(base + "/assets/preset-face.png"));
        BufferedImage swapped = picture(result(nextStarted(swap)));
        assertEquals(preset.getWidth(), swapped.getWidth());
        // The middle of the preset now holds the picked (red) face; its corner is the preset's own.
        assertEquals(0xFF0000, swapped.getRGB(swapped.getWidth() / 2, swapped.getHeight() / 2) & 0xFFFFFF);
        assertEquals(preset.getRGB(0, 0), swapped.getRGB(0, 0));
    }

    @Test
    public void toonifyTurnsThePickedPhotoIntoTheChosenStyle() throws Exception {
        // Only created, not started, so the style list can be changed before the adapter binds its
        // rows and loads the previews.
        ActivityController<ToonifyActivity> controller = Robolectric.buildActivity(ToonifyActivity.class, tapCard(6)).create();
        ToonifyActivity toonify = controller.get();
        // The style previews are drawn by the stand-in rather than fetched from their site.
        for (int i = 0; i < toonify.adapter.items.size(); i++) {
            ToonifyModel style = toonify.adapter.items.get(i);
            toonify.adapter.items.set(i, new ToonifyModel("", base + "/assets/" + style.getCode() + ".jpg", style.getCode(), style.getIndex()));
        }
        controller.start().resume().visible();
        // An orange photo with a black square; its centre (40, 30) is black, and the toon's centre
        // must differ from it.
        File picked = photo(image(new Color(200, 120, 40), Color.BLACK));
        RecyclerView styles = toonify.findViewById(R.id.rvToonify);
        shadowOf(Looper.getMainLooper()).idle();
        styles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.faceCardView).performClick();
        pick(toonify, nextStarted(toonify));
        ImageResultActivity screen = result(nextStarted(toonify));
        BufferedImage toon = picture(screen);
        assertEquals(80, toon.getWidth());
        assertNotEquals(ImageIO.read(picked).getRGB(40, 30), toon.getRGB(40, 30));
        // Save puts that picture in MediaStore and opens the share screen on it.
        screen.findViewById(R.id.btnSave).performClick();
        Intent share = nextStarted(screen);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The shared file keeps the 80-pixel width of the toonify result.
        assertEquals(80, BitmapFactory.decodeFile(share.getStringExtra("path")).getWidth());
        // Enhance, with a credit, works on that picture too.
        AppConfig.enhanceApiUrl = base + "/v1/enhance";
        AppConfig.freeGenerationLimit = 1;
        // A limit of 1 and a reset leave exactly one free generation, which Enhance then uses.
        CreditManager.resetFreeGenerations(screen);
        screen.findViewById(R.id.flEnhance).performClick();
        // Enhance doubles the width from 80 to 160; await maps false to null so it keeps waiting.
        assertEquals(true, await(() -> ImageResultActivity.resultBitmap.getWidth() == 160 ? true : null));
        assertEquals(View.VISIBLE, screen.resultLayout.getVisibility());
        // Regenerate goes back to the toonify screen, where a photo and a style are picked again.
        screen.findViewById(R.id.regenerateFL).performClick();
        assertEquals(ToonifyActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void removeBackgroundShowsTheReturnedPictureInTheEditor() throws Exception {
        // A green square on a white photo: the white border colour is what goes.
        photo(image(Color.WHITE, Color.GREEN));
        Intent pickerIntent = tapCard(2);
        // Row 2's card opens the picker straight from the home screen, marked with REMOVE_BG.
        assertEquals(true, pickerIntent.getBooleanExtra("REMOVE_BG", false));
        PhotoPickerActivity picker = pick(home, pickerIntent);
        // Here the picker starts the edit screen itself instead of returning a result.
        EditImageActivity editor = open(EditImageActivity.class, nextStarted(picker));
        ImageView shown = editor.photoEditorView.imageView;
        await(() -> editor.photo);
        Bitmap cut = editor.photo;
        assertEquals(80, cut.getWidth());
        // The corner (2, 2) was white and must now be fully transparent (alpha 0).
        assertEquals(0, cut.getPixel(2, 2) >>> 24);
        int kept = cut.getPixel(40, 30);
        assertEquals(255, kept >>> 24);
        // The centre (40, 30) must stay opaque and green: green above 200, red below 60.
        assertEquals(true, (kept >> 8 & 255) > 200 && (kept >> 16 & 255) < 60);
        assertEquals(true, shown.getDrawable() != null);
    }
}
