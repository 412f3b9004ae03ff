/*
 * The failure case carries no detail, so callers can only offer a retry.
 */
package callbacks;

/**
 * The result of an AI request: the image (Base64) on success, or a failure the screen can retry.
 */
public interface OnRetryListener {
    void onSuccess(String result);

    void onFailure();
}
