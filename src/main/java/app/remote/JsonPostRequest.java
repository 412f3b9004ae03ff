/*
 * A Volley string request that POSTs a JSON text body, handing the response string to the
 * GenerateResponseListener and errors to the SdRequestErrorListener.
 */
package app.remote;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class JsonPostRequest extends com.android.volley.toolbox.StringRequest {
    public final String bodyText;

    public final AiProcessor appCheck;

    public JsonPostRequest(AiProcessor appCheck , String url, GenerateResponseListener listener, SdRequestErrorListener errorListener, String body ) {
        // 1 is Volley's Request.Method.POST.
        super(1, url, listener, errorListener);
        this.appCheck = appCheck;
        this.bodyText = body;
    }

    @Override
    public final String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public final byte[] getBody() throws com.android.volley.AuthFailureError {
        try {
            // A null body yields no bytes. An encoding failure is logged and also yields
            // null.
            return bodyText == null ? null : bodyText.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            com.android.volley.VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", bodyText, "utf-8");
            return null;
        }
    }

    @Override
    public final Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
        HashMap<String, String> params = new HashMap<>();
        params.put("api-key",  AppConfig.sdApiKey);
        // Volley calls getHeaders when it performs the request, so both the API key and the App
        // Check token are read at send time from AppConfig and the AiProcessor, not when the
        // request is built.
        params.put("X-Firebase-AppCheck", appCheck.appCheckToken);
        return params;
    }
}
