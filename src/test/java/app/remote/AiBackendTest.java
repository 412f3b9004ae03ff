/*
 * Drives AiProcessor, QueueStatusRequest and the ApiClient language service against a local
 * HttpServer from StandInServer, started again for every test. Each test points a static AppConfig
 * URL at that server, fires one request, then polls the main looper until a Result records an
 * image or a failure, and checks the decoded picture's width. The setup must idle the main looper
 * before it writes AppConfig, because the app's start-up config load would otherwise overwrite
 * those static settings later.
 */
package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.toolbox.Volley;
import com.beltalio.imagegenerator.activity.ImageResultActivity;

import com.beltalio.imagegenerator.models.AIStyleSDModel;
import com.beltalio.imagegenerator.models.LangModel;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import aibackend.StandInServer;
import api.ApiClient;
import api.HomeApiService;
import callbacks.OnRetryListener;

/** The app's request code against the AI backend stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AiBackendTest {
    /**
     * Started in startServer and stopped in stopServer, so each test has its own server and port.
     */
    private HttpServer server;
    private String base;
    private AiProcessor processor;

    /**
     * Collects the outcome of one request; await stops as soon as either field is set.
     */
    private static final class Result implements OnRetryListener {
        String image;
        boolean failed;

        @Override
        public void onSuccess(String result) {
            image = result;
        }

        @Override
        public void onFailure() {
            failed = true;
        }
    }

    @Before
    public void startServer() throws Exception {
        // The start-up remote-config load finishes first, so the settings below are not overwritten.
        shadowOf(Looper.getMainLooper()).idle();
        // Port 0 lets the server take a free port, and base is then built from the port it
        // actually got.
        server = StandInServer.start(0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Gives requests the key the server accepts; the rejection test overwrites it with "wrong"
        // to force a refusal.
        AppConfig.sdApiKey = StandInServer.DEFAULT_KEY;
        processor = AiProcessor.getInstance(RuntimeEnvironment.getApplication());
        // Set after getInstance, so every request in these tests goes out with an empty token.
        processor.appCheckToken = "";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Polls up to 500 rounds of 20 ms, about 10 s, and idles the main looper each round so
     * callbacks posted there run. On timeout it returns the same Result with neither field set,
     * and the caller's assertion then fails.
     */
    private static Result await(Result result) throws InterruptedException {
        for (int i = 0; i < 500 && result.image == null && !result.failed; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    /**
     * The MIME decoder accepts Base64 text that contains line breaks; ImageIO then turns the bytes
     * into a picture whose width can be checked.
     */
    private static BufferedImage decode(String base64) throws Exception {
        return ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
    }

    /**
     * Gson fills AIStyleSDModel straight from JSON, so the test does not rely on its constructors
     * or setters; every text-to-image request here uses this style.
     */
    private static AIStyleSDModel style() {
        return new Gson().fromJson("{\"model\":\"m\",\"sampler\":\"Euler\",\"samplingType\":\"karras\",\"scale\":7,"
                + "\"steps\":20,\"negative\":\"\",\"additionalPrompt\":\"portrait\"}", AIStyleSDModel.class);
    }

    @Test
    public void newerUrlsAnswerWithABase64Picture() throws Exception {
        // The text-to-image reply is expected to be 512 px wide, and enhancing that picture gives
        // 1024 px, twice the width.
        AppConfig.textToImageApiUrl = base + "/v1/text-to-image";
        Result generated = new Result();
        processor.requestTextToImage("a red cat", "", style(), generated);
        await(generated);
        assertEquals(512, decode(generated.image).getWidth());

        AppConfig.enhanceApiUrl = base + "/v1/enhance";
        Result enhanced = new Result();
        // Feeds the generated Base64 image straight into the upscale request, so this step only
        // means something when the first one succeeded.
        processor.requestUpscale(generated.image, enhanced);
        await(enhanced);
        assertEquals(1024, decode(enhanced.image).getWidth());
    }

    @Test
    public void rejectedKeyAndAReplyWithoutTheImageAreFailures() throws Exception {
        AppConfig.textToImageApiUrl = base + "/v1/text-to-image";
        AppConfig.sdApiKey = "wrong";
        Result rejected = new Result();
        processor.requestTextToImage("a cat", "", style(), rejected);
        // await returns the same Result, so the check can read failed inline.
        assertTrue(await(rejected).failed);

        // The enhance endpoint answers {image}, not the {images} that text-to-image reads.
        AppConfig.sdApiKey = StandInServer.DEFAULT_KEY;
        // Points text-to-image at the enhance path, so the reply is well formed but lacks the
        // field the parser reads.
        AppConfig.textToImageApiUrl = base + "/v1/enhance";
        Result unreadable = new Result();
        processor.requestTextToImage("a cat", "", style(), unreadable);
        assertTrue(await(unreadable).failed);
        // No image may reach onSuccess alongside the failure.
        assertNull(unreadable.image);
    }

    @Test
    public void imageToImageWaitsInTheQueueThenOpensTheResult() throws Exception {
        // sdApiUrl ends with a slash, so "image-to-image" is appended directly.
        AppConfig.sdApiUrl = base + "/sd/";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialog dialog = new ProgressDialog(activity);
        BufferedImage photo = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(photo, "png", png);
        // Encodes a 64×48 PNG as Base64 inside the JSON body and asks for a 512×512 result.
        String body = new JSONObject().put("prompt", "a lake").put("base64image", Base64.getEncoder().encodeToString(png.toByteArray()))
                .put("negative_prompt", "").put("model_id", "m").put("width", 512).put("height", 512).toString();
        // A Volley queue runs QueueStatusRequest; ProcessingResponseListener is given the dialog
        // and activity so it can start the result screen from that activity.
        Volley.newRequestQueue(activity).add(new QueueStatusRequest(AppConfig.sdApiUrl + "image-to-image",
                new ProcessingResponseListener(dialog, activity), new ProgressErrorListener(dialog), body));
        Intent next = null;
        // Up to 300 rounds, each advancing the looper clock by 100 ms, so delayed status polls
        // fire; next stays null on timeout and the assertion below then throws.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(ImageResultActivity.class.getName(), next.getComponent().getClassName());
        // The result screen receives a "url" extra, which the test downloads to check the 512 px
        // width that was requested.
        assertEquals(512, ImageIO.read(new URL(next.getStringExtra("url"))).getWidth());
    }

    @Test
    public void catalogueComesFromTheStandIn() throws Exception {
        AppConfig.sdApiUrl = base + "/sd/";
        // Sets sdApiUrl first, because ApiClient is expected to reach the local server; the list
        // must hold at least seven languages with English first.
        List<LangModel> languages = ApiClient.getClient().create(HomeApiService.class).getLanguages().execute().body();
        assertTrue(languages.size() >= 7);
        assertEquals("en", languages.get(0).getLanguageCode());
    }
}
