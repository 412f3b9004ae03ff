/*
 * POSTs a JSON string with the API key header. Replies go to ProcessingResponseListener, which
 * waits and fetches or shows the result, and failures go to ProgressErrorListener, which closes
 * the dialog.
 */
package app.remote;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class QueueStatusRequest extends com.android.volley.toolbox.StringRequest {
    public final String body;

    public QueueStatusRequest(String url,
                              ProcessingResponseListener successCallback,
                              ProgressErrorListener errorCallback,
                              String body) {
        super(1, url, successCallback, errorCallback);
        this.body = body;
    }

    @Override
    public byte[] getBody() throws com.android.volley.AuthFailureError {
        try {
            // body must be non-null; the null return is not expected, because every Java platform
            // supports UTF-8.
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
