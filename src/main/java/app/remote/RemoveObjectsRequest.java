/*
 * POSTs a prebuilt JSON string for object removal, sending the API key and the App Check token
 * taken from the given AiProcessor.
 */
package app.remote;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class RemoveObjectsRequest extends com.android.volley.toolbox.StringRequest {
    public final String body;
    public final AiProcessor client;

    public RemoveObjectsRequest(AiProcessor client,
                                String url,
                                RemoveObjectsSuccessListener successCallback,
                                RemoveObjectsErrorListener errorCallback,
                                String body) {
        // Method 1 is Volley's Request.Method.POST.
        super(1, url, successCallback, errorCallback);
        this.client = client;
        this.body = body;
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
        // Read when headers are built, so a token stored on client after the request was queued is
        // still sent.
        headers.put("X-Firebase-AppCheck", client.appCheckToken);
        return headers;
    }
}
