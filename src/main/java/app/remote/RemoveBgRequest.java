/*
 * A Volley POST, method 1, that sends its JSON string as UTF-8 with only the api-key header.
 * Replies go to RemoveBgResponseListener and failures to RemoveBgErrorListener. Unlike ApiRequest,
 * it adds no App Check token.
 */
package app.remote;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class RemoveBgRequest extends com.android.volley.toolbox.StringRequest {

    public final String body;

    public RemoveBgRequest(String url, RemoveBgResponseListener removeBgResponseListener, RemoveBgErrorListener removeBgErrorListener, String body1) {
        super(1, url, removeBgResponseListener, removeBgErrorListener);
        this.body = body1;
    }

    @Override
    public final byte[] getBody() throws com.android.volley.AuthFailureError {
        try {
            return body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime must support UTF-8, so this branch is not reached in practice.
            return null;
        }
    }

    @Override
    public final String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public final Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        HashMap<String, String> map = new HashMap<>();
        map.put("api-key", AppConfig.sdApiKey);
        return map;
    }
}
