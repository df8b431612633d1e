/*
 * Supports the runtime permission flow. hasPermissions decides whether to ask at all, and the
 * result helpers read the arrays the system returns from a request. When a permission was denied
 * with never-ask-again, the app can only send the user to its settings page.
 */
package smo.edian.libs.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks.
 */
public class PermissionUtils {

    /**
     * An empty array counts as all granted.
     */
    public static boolean hasPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether every expected permission was granted in this result.
     */
    public static boolean isAllGranted(String[] permissions, int[] results, String[] expected) {
        // Each expected permission must appear in the result with a grant. One missing from the
        // result counts as denied, e.g. expected CAMERA with a result only for STORAGE gives
        // false.
        for (String want : expected) {
            if (!granted(permissions, results, want)) return false;
        }
        return true;
    }

    /**
     * Whether an expected permission was denied with "don't ask again".
     */
    public static boolean hasNeverAskAgain(Activity activity, String[] permissions, int[] results, String[] expected) {
        for (String want : expected) {
            // A denied permission for which the system no longer wants a rationale was refused for
            // good. A permission missing from the result also counts as denied here, so only its
            // rationale flag decides.
            if (!granted(permissions, results, want)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, want)) {
                return true;
            }
        }
        return false;
    }

    public static void openAppSettings(Activity activity) {
        // Targets this package's details screen, where permissions can be granted by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // no settings screen
        }
    }

    private static boolean granted(String[] permissions, int[] results, String want) {
        // The loop stops at the shorter array, so mismatched lengths never index out of range; the
        // first entry naming want decides.
        for (int i = 0; i < permissions.length && i < results.length; i++) {
            if (want.equals(permissions[i])) return results[i] == PackageManager.PERMISSION_GRANTED;
        }
        return false;
    }
}
