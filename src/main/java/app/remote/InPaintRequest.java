/*
 * POSTs a JSON string to an in-paint URL with only the API key header and no App Check token.
 * Replies go to InPaintSuccessListener and failures to InPaintErrorListener.
 */
package app.remote;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class InPaintRequest extends com.android.volley.toolbox.StringRequest {
    public final String body;

    public InPaintRequest(String url,
                          InPaintSuccessListener successCallback,
                          InPaintErrorListener errorCallback,
                          String body) {
        super(1, url, successCallback, errorCallback);
        this.body = body;
    }

    @Override
    public byte[] getBody() throws com.android.volley.AuthFailureError {
        try {
            // body must be non-null here; UTF-8 is always available, so the null return is not
            // expected.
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
        return headers;
    }
}
