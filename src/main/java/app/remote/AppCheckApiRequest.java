/*
 * Volley POST request carrying a UTF-8 JSON body together with the api-key header and a Firebase
 * App Check token read from the given AiProcessor. Results go to ImageResponseHandler and errors
 * to ImageErrorHandler.
 */
package app.remote;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class AppCheckApiRequest extends StringRequest {
    public final String body;
    public final AiProcessor appCheck;

    public AppCheckApiRequest(AiProcessor aiProcessor, String url, ImageResponseHandler successListener, ImageErrorHandler errorListener, String body) {
        super(Method.POST, url, successListener, errorListener);
        this.appCheck = aiProcessor;
        this.body = body;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // A null body sends nothing, and an unsupported encoding is logged and also sends
            // nothing.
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
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("api-key", AppConfig.sdApiKey);
        // The token is read when Volley asks for the headers, not in the constructor, so
        // AiProcessor.appCheckToken must already be set by the time the request is sent.
        headers.put("X-Firebase-AppCheck", appCheck.appCheckToken);
        return headers;
    }

}
