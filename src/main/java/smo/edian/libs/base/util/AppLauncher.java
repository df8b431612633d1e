/*
 * Checks whether a package is installed and starts it, either through its launcher entry or with a
 * view intent on a given uri restricted to that package. Every failure is reported as false, never
 * thrown.
 */
package smo.edian.libs.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Finds and opens other apps.
 */
public class AppLauncher {

    public static boolean isInstalled(Context context, String pkg) {
        // An empty or null package name counts as not installed and never reaches the package
        // manager.
        if (TextUtils.isEmpty(pkg)) return false;
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app with the given package, with data as the uri it views when given.
     *
     * @return false when the app is not installed or cannot be opened
     */
    public static boolean launch(Context context, String pkg, String data) {
        if (!isInstalled(context, pkg)) return false;
        Intent intent;
        if (TextUtils.isEmpty(data)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            // An app with no launcher activity gives a null intent, which counts as failure.
            if (intent == null) return false;
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data)).setPackage(pkg);
        }
        // NEW_TASK lets a non-activity context, such as the application, start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // startActivity throws when no activity matches the view intent; that is caught and turned
        // into false.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
