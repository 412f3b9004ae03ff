/*
 * Picks the storage permissions for the running Android version, and checks, requests and tests
 * for permanent denial all against that one list. A caller tries checkPermissions first. On false
 * the request is already in flight under REQUEST_CODE, and after a refusal isPermissionDenied
 * tells whether only the app settings are left.
 */
package permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The photo permissions a tool needs before it opens the gallery or saves a picture.
 */
public final class ActivityChecker {
    /**
     * The request code that the host's permission result callback must match to recognise this
     * request.
     */
    public static final int REQUEST_CODE = 100;

    private ActivityChecker() {
    }

    static String[] permissions() {
        // API 33 and up need only the media-images permission; older versions need both read and
        // write external storage.
        return Build.VERSION.SDK_INT >= 33
                ? new String[] {Manifest.permission.READ_MEDIA_IMAGES}
                : new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static boolean hasPermissions(Activity activity) {
        for (String permission : permissions()) {
            // Any single missing permission fails the check, so on older versions both must be
            // granted.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the permissions are granted; otherwise asks for them, and the activity's
     * onRequestPermissionsResult goes on.
     */
    public static boolean checkPermissions(Activity activity) {
        if (hasPermissions(activity)) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, permissions(), REQUEST_CODE);
        return false;
    }

    /**
     * Denied for good: the system no longer shows the request, only the app settings can grant it.
     */
    public static boolean isPermissionDenied(Activity activity) {
        for (String permission : permissions()) {
            // Ungranted with no rationale to show counts as denied for good. A single such
            // permission is enough to return true.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
