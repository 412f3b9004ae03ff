/*
 * Builds JSON request bodies for several image-processing endpoints and sends them through Volley.
 * Each request method fills a JSONObject, serializes it, and wraps it in a request class that
 * supplies the headers and body. It pairs the request with listeners that report back to the
 * caller's OnRetryListener, sets a retry policy and enqueues it. The App Check token is stored on
 * this object, and FaceSwapRequest and TextToImageRequest read it when Volley asks them for
 * headers. Four of the five senders tag their requests so that cancelPendingRequests can clear
 * them together.
 */
package app.remote;

import android.content.Context;
import android.util.Log;

import com.beltalio.imagegenerator.models.AIStyleSDModel;

import org.json.JSONException;
import org.json.JSONObject;

public final class AiProcessor {
    /**
     * Process-wide single instance, created lazily by getInstance; the Context passed by whichever
     * call creates it is the one kept.
     */
    public static AiProcessor instance;
    /**
     * Sent as the X-Firebase-AppCheck header. Request classes read this field when Volley builds
     * headers, so the value at send time is used rather than the value at enqueue time.
     */
    public String appCheckToken;
    public final Context context;
    /**
     * Shared queue for every request except requestPhotoRestore. It is built from the application
     * context, so it is not tied to the Context passed in.
     */
    public com.android.volley.RequestQueue requestQueue;

    public AiProcessor(Context context) {
        this.context = context;
        if (requestQueue == null) {
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context.getApplicationContext());
        }
        this.requestQueue = requestQueue;
    }

    /**
     * Synchronized so two threads calling at once cannot each create an instance; later calls
     * ignore their context argument and return the first instance.
     */
    public static synchronized AiProcessor getInstance(Context context) {
        if (instance == null) {
            instance = new AiProcessor(context);
        }
        return instance;
    }

    /**
     * Cancels only requests tagged SDApiRequest in the shared queue, and Volley delivers no
     * response to the listeners of a cancelled request. The photo-restore request sits in its own
     * untagged queue and is not reached.
     */
    public void cancelPendingRequests() {
        com.android.volley.RequestQueue queue = this.requestQueue;
        if (queue != null) {
            queue.cancelAll("SDApiRequest");
        }
    }

    /**
     * Sends the input image data with a style index, where category is written as a string under
     * style_index. JSONObject.put with a non-null key and a string value does not throw, so the
     * empty catch leaves the payload complete.
     */
    public final void requestStyle(String data, String category, callbacks.OnRetryListener callback) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("input_image", data);
            payload.put("style_index", category);
        } catch (JSONException ignored) {}

        String body = payload.toString();
        AppCheckJsonRequest request = new AppCheckJsonRequest(
                this,
                AppConfig.filtersApiUrl,
                new CallbackResponseHandler(callback),
                new CallbackErrorHandler(callback),
                body
        );
        // Volley retry policy: a 300000 ms (five minute) timeout with zero retries, so a single
        // attempt either completes or surfaces as a timeout to CallbackErrorHandler.
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(300000, 0, 1f));
        request.setTag("SDApiRequest");
        requestQueue.add(request);
    }

    /**
     * Sends source and target images for a face swap. FaceSwapSuccessListener then calls onSuccess
     * with the returned image or onFailure.
     */
    public final void requestFaceSwap(String source, String target, callbacks.OnRetryListener callback) {
        Log.i("SDApiRequest", "makeFaceSwapRequest Start");
        JSONObject payload = new JSONObject();
        new JSONObject();
        try {
            payload.put("source_image", source);
            payload.put("target_image", target);
        } catch (JSONException ignored) {}

        Log.i("SDApiRequest", "after json body");
        String body = payload.toString();
        FaceSwapRequest request = new FaceSwapRequest(
                this,
                AppConfig.faceswapApiUrl,
                new FaceSwapSuccessListener(callback),
                new FaceSwapErrorListener(callback),
                body
        );

        // 60000 ms timeout with no retry; a timeout reaches FaceSwapErrorListener, which calls
        // onFailure.
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(60000, 0, 1f));
        request.setTag("SDApiRequest");
        requestQueue.add(request);
    }

    /**
     * mode 0 asks for scratch removal only. Any other value, such as 1 or -1, asks for colorizing
     * only, so the two flags are never both true.
     */
    public final void requestPhotoRestore(Context caller, String data, int mode, callbacks.OnRetryListener callback) {
        // Uses a new queue for the caller rather than requestQueue, and no tag is set.
        com.android.volley.RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(caller);
        JSONObject payload = new JSONObject();
        try {
            payload.put("input_image", data);
            if (mode == 0) {
                payload.put("scratch", true);
                payload.put("colorize", false);
            } else {
                payload.put("colorize", true);
                payload.put("scratch", false);
            }
        } catch (JSONException ignored) {}

        String body = payload.toString();
        AppCheckApiRequest request = new AppCheckApiRequest(
                this,
                AppConfig.restoreApiUrl,
                new ImageResponseHandler(callback),
                new ImageErrorHandler(callback),
                body
        );
        // Five-minute timeout and no retries, applied within the caller's own queue.
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(300000, 0, 1f));
        queue.add(request);
    }

    /**
     * Merges the model's extra prompt and negative text with the user's. For example,
     * getAdditionalPrompt "anime" with prompt "a cat" gives "anime,a cat". The negative side also
     * appends AppConfig.negativePrompt after " , ".
     */
    public final void requestTextToImage(String prompt, String negativePrompt, AIStyleSDModel model, callbacks.OnRetryListener callback) {
        JSONObject payload = new JSONObject();
        JSONObject overrides = new JSONObject();
        try {
            String positive = model.getAdditionalPrompt() + "," + prompt;
            String negative = model.getNegative() + "," + negativePrompt;
            String full = negative + " , " + AppConfig.negativePrompt;

            payload.put("prompt", positive);
            payload.put("negative_prompt", full);

            // The checkpoint goes inside a nested override_settings object rather than at the top
            // level of the body.
            overrides.put("sd_model_checkpoint", model.getModel());
            payload.put("override_settings", overrides);

            payload.put("sampler_name", model.getSampler());
            payload.put("scheduler", model.getSamplingType());
            payload.put("cfg_scale", model.getScale());
            payload.put("steps", model.getSteps());
            // Output size is fixed at 512 by 512 whatever the model.
            payload.put("width", 512);
            payload.put("height", 512);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = payload.toString();
        TextToImageRequest request = new TextToImageRequest(
                this,
                AppConfig.textToImageApiUrl,
                new MultiImageResponseListener(callback),
                new SdRequestFailureListener(callback),
                body
        );
        // 60000 ms timeout, no retries; failures go to SdRequestFailureListener.
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(60000, 0, 1f));
        request.setTag("SDApiRequest");
        requestQueue.add(request);
    }

    /**
     * Asks for a twofold upscale with a fixed, named upscaler.
     */
    public final void requestUpscale(String data, callbacks.OnRetryListener callback) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("image", data);
            payload.put("upscaling_resize", 2);
            payload.put("upscaler_1", "R-ESRGAN 4x+");
        } catch (JSONException ignored) {}

        String body = payload.toString();
        JsonPostRequest request = new JsonPostRequest(
                this,
                AppConfig.enhanceApiUrl,
                new GenerateResponseListener(callback),
                new SdRequestErrorListener(callback),
                body
        );
        // One retry with backoff multiplier 1. Volley grows the timeout by itself times the
        // multiplier, so the first attempt waits 10000 ms and the retry waits 20000 ms.
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 1, 1f));
        request.setTag("SDApiRequest");
        requestQueue.add(request);
    }
}
