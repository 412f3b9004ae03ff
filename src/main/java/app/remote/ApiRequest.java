/*
 * Sends a JSON string to the image generation service as a Volley POST, with the api key and the
 * App Check token as headers. Replies go to ApiSuccessListener and failures to ApiErrorListener.
 * The body is encoded as UTF-8 only when Volley asks for it.
 */
package app.remote;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class ApiRequest extends com.android.volley.toolbox.StringRequest {

    public final String body;
    public final AiProcessor appCheck;

    public ApiRequest(
            final AiProcessor appCheckHelper,
            String url,
            ApiSuccessListener apiSuccessListener,
            ApiErrorListener apiErrorListener,
            String body2) {
        // Method 1 is Volley's POST.
        super(1, url, apiSuccessListener, apiErrorListener);
        this.appCheck = appCheckHelper;
        this.body = body2;
    }

    @Override
    public final byte[] getBody() throws com.android.volley.AuthFailureError {
        String str = this.body;
        // A null body gives null here, so the POST goes out with no payload.
        if (str != null) {
            try {
                return str.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                com.android.volley.VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", str, "utf-8");
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public final String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public final Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        // A new map is built on each call, so the App Check token sent is whatever appCheck holds
        // when the request goes out.
        HashMap<String, String> map = new HashMap<>();
        map.put("api-key", AppConfig.sdApiKey);
        map.put("X-Firebase-AppCheck", appCheck.appCheckToken);
        return map;
    }

}
