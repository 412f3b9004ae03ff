/*
 * Volley POST request that sends a JSON string as its UTF-8 body with an api-key header taken from
 * AppConfig.sdApiKey. Its constructor ties the result to an EditImageSuccessListener and failures
 * to a DialogDismissErrorListener.
 */
package app.remote;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class ApiJsonRequest extends StringRequest {
    public final String body;

    public ApiJsonRequest(String url, EditImageSuccessListener successListener, DialogDismissErrorListener errorListener, String body) {
        super(Method.POST, url, successListener, errorListener);
        this.body = body;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // A null body sends no payload, and an encoding failure is logged through VolleyLog
            // and also yields a null body.
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            com.android.volley.VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
            return null;
        }
    }


    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map is built on each call and holds only the api-key header.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("api-key", AppConfig.sdApiKey);
        return headers;
    }

}
