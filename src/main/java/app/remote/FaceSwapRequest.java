/*
 * POSTs a prebuilt JSON string to the face-swap endpoint, adding the API key and the App Check
 * token of the given AiProcessor as headers.
 */
package app.remote;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class FaceSwapRequest extends com.android.volley.toolbox.StringRequest {
    public final String body;
    public final AiProcessor client;

    public FaceSwapRequest(AiProcessor client,
                           String url,
                           FaceSwapSuccessListener successCallback,
                           FaceSwapErrorListener errorCallback,
                           String body) {
        // Method 1 is Volley's Request.Method.POST.
        super(1, url, successCallback, errorCallback);
        this.client = client;
        this.body = body;
    }

    @Override
    public byte[] getBody() throws com.android.volley.AuthFailureError {
        try {
            // body must be non-null. Every Java platform is required to support UTF-8, so the null
            // branch is not expected to run.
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
        // Read when Volley builds the request, so a token stored on client after enqueueing still
        // applies.
        headers.put("X-Firebase-AppCheck", client.appCheckToken);
        return headers;
    }
}
