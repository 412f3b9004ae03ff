/*
 * POSTs a JSON string to the given URL with the API key header; this request class accepts a null
 * body.
 */
package app.remote;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class PhotoPickerRequest extends com.android.volley.toolbox.StringRequest {
    public final String body;

    public PhotoPickerRequest(String url,
                              PhotoPickerSuccessListener successCallback,
                              PhotoPickerErrorListener errorCallback,
                              String body) {
        super(1, url, successCallback, errorCallback);
        this.body = body;
    }

    @Override
    public byte[] getBody() throws com.android.volley.AuthFailureError {
        String body = this.body;
        byte[] bytes = null;
        // With a null body the method returns null, which Volley treats as a request with no body,
        // instead of throwing.
        if (body != null) {
            try {
                bytes = body.getBytes("utf-8");
            } catch (UnsupportedEncodingException uee) {
                // UTF-8 is always available on Java platforms, so this log-and-return-null path is
                // not expected in practice.
                com.android.volley.VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
                return null;
            }
        }
        return bytes;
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
