package app.remote;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * The body is the JSON string encoded as UTF-8. The headers carry the api-key and an App Check
 * token.
 */
public final class ApiRequest extends a4.j_2 {

    public final String body;
    public final AiProcessor appCheck;

    public ApiRequest(
            final AiProcessor appCheckHelper,
            String url,
            ApiSuccessListener apiSuccessListener,
            ApiErrorListener apiErrorListener,
            String body2) {
        super(1, url, apiSuccessListener, apiErrorListener);
        this.appCheck = appCheckHelper;
        this.body = body2;
    }

    @Override
    public final byte[] e() throws z3.a_2 {
        String str = this.body;
        // A null body sends no bytes rather than failing.
        if (str != null) {
            try {
                return str.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                z3.u_2.e(str, "utf-8");
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public final String f() {
        return "application/json; charset=utf-8";
    }

    @Override
    public final Map<String, String> h() throws z3.a_2 {
        HashMap<String, String> map = new HashMap<>();
        map.put("api-key", AppConfig.sdApiKey);
        // The token is read from appCheck each time headers are built, so a token set after
        // construction is still sent.
        map.put("X-Firebase-AppCheck", appCheck.appCheckToken);
        return map;
    }

}
