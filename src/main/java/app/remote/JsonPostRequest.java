package app.remote;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class JsonPostRequest extends a4.j_2 {
    public final String bodyText;

    public final AiProcessor appCheck;

    public JsonPostRequest(AiProcessor appCheck , String url, SdResponseListener listener, SdRequestErrorListener errorListener, String body ) {
        super(1, url, listener, errorListener);
        this.appCheck = appCheck;
        this.bodyText = body;
    }

    @Override
    public final String f() {
        // Declares UTF-8 to match the bytes produced by e().
        return "application/json; charset=utf-8";
    }

    @Override
    public final byte[] e() throws z3.a_2 {
        try {
            // A null body yields no bytes. An encoding failure is passed to z3.u_2.e and also
            // yields null.
            return bodyText == null ? null : bodyText.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            z3.u_2.e(bodyText, "utf-8");
            return null;
        }
    }

    @Override
    public final Map<String, String> h() throws z3.a_2 {
        // Built on every call, so a changed AppConfig.sdApiKey or a refreshed appCheckToken
        // reaches the next request.
        HashMap<String, String> params = new HashMap<>();
        params.put("api-key",  AppConfig.sdApiKey);
        params.put("X-Firebase-AppCheck", appCheck.appCheckToken);
        return params;
    }
}
