package app.remote;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Photo-picker request with the api-key header only.
 */
public final class PhotoPickerRequest extends a4.j_2 {
    public final String body;

    public PhotoPickerRequest(String url,
                              PhotoPickerSuccessListener successCallback,
                              PhotoPickerErrorListener errorCallback,
                              String body) {
        super(1, url, successCallback, errorCallback);
        this.body = body;
    }

    @Override
    public byte[] e() throws z3.a_2 {
        String body = this.body;
        byte[] bytes = null;
        // A null body yields a null byte array instead of throwing.
        if (body != null) {
            try {
                bytes = body.getBytes("utf-8");
            } catch (UnsupportedEncodingException uee) {
                z3.u_2.e(body, "utf-8");
                return null;
            }
        }
        return bytes;
    }

    @Override
    public String f() {
        return "application/json; charset=utf-8";
    }

    @Override
    public Map<String, String> h() throws z3.a_2 {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("api-key", AppConfig.sdApiKey);
        return headers;
    }
}
