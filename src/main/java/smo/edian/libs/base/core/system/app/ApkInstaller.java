/*
 * Static helpers around Intents and PackageManager. install sends an apk uri from the app's file
 * provider to the package installer, and openUrl sends a link to any app that can view it. The
 * version getters read this package's info and fall back to 0 or "" when it cannot be read.
 */
package smo.edian.libs.base.core.system.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.io.File;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.util.AppLauncher;

/**
 * Installs apks, opens other apps and links, and tells this app's version.
 */
public class ApkInstaller {

    /**
     * Hands the apk to the system installer through the app's file provider.
     */
    public static void install(Context context, File apk) {
        // A null uri, when BaseApp cannot expose the file, ends the call without starting
        // anything.
        Uri uri = BaseApp.getApp().getFileUri(apk);
        if (uri == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static boolean isInstalled(Context context, String pkg) {
        return AppLauncher.isInstalled(context, pkg);
    }

    public static boolean launchApp(Context context, String pkg) {
        return AppLauncher.launch(context, pkg, null);
    }

    /**
     * Opens the link in the browser.
     */
    public static void openUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            // no browser
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
