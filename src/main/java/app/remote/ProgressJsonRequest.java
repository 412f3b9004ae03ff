/*
 * Volley POST request that sends a UTF-8 JSON body with the api-key header. ImageResultOpener
 * handles the result and ProgressDialogErrorListener handles failures, which both close the
 * progress dialog.
 */
package app.remote;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class ProgressJsonRequest extends StringRequest {
    public final String body;

    public ProgressJsonRequest(String url, ImageResultOpener listener, ProgressDialogErrorListener errorListener, String body) {
        super(Method.POST, url, listener, errorListener);
        this.body = body;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // The body must not be null, because it is encoded here without a null check; an
            // encoding failure returns null, so no payload is sent.
            return body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e){
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        // A new header map is built on each call, holding only the api-key.
        headers.put("api-key", AppConfig.sdApiKey);
        return headers;
    }

}
