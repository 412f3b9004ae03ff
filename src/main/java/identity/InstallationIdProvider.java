/*
 * Both values arrive asynchronously as Google Play services Tasks that complete later.
 */
package identity;

import com.google.android.gms.tasks.Task;

/**
 * This app installation's id and its auth token, which the campaign fetch sends.
 */
public interface InstallationIdProvider {
    Task<String> getId();

    Task<String> getToken();
}
