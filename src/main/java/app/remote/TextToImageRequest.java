/*
 * POSTs a text-to-image JSON payload with the API key and the given AiProcessor's App Check token.
 * Replies go to MultiImageResponseListener and failures to SdRequestFailureListener.
 */
package app.remote;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class TextToImageRequest extends com.android.volley.toolbox.StringRequest {
    public final String body;
    public final AiProcessor client;

    public TextToImageRequest(AiProcessor client,
                              String url,
                              MultiImageResponseListener successCallback,
                              SdRequestFailureListener failureCallback,
                              String payload) {
        // Method 1 is Volley's Request.Method.POST.
        super(1, url, successCallback, failureCallback);
        this.client = client;
        this.body = payload;
    }

    @Override
    public byte[] getBody() throws com.android.volley.AuthFailureError {
        try {
            return body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("api-key", AppConfig.sdApiKey);
        // Read when Volley asks for headers, so the token current at send time is the one used.
        headers.put("X-Firebase-AppCheck", client.appCheckToken);
        return headers;
    }
}
