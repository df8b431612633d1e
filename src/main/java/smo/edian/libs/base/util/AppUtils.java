/*
 * Helpers around the process, device and resources, all stateless except the install uuid. That
 * uuid lives in a static field and in a private preferences file, and getDeviceId falls back to it
 * when the Android id is empty. Failed system lookups are turned into null, true or 0 instead of
 * exceptions.
 */
package smo.edian.libs.base.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import smo.edian.libs.base.app.AppContext;

/**
 * Device and app facts, and small helpers on them.
 */
public class AppUtils {

    private static String uuid;

    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without process information the check answers true, treating the caller as the main
        // process.
        if (am == null || am.getRunningAppProcesses() == null) return true;
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            // The main process has the package name as its process name; a secondary process
            // declared with its own name, e.g. package:remote, compares false.
            if (info.pid == pid) return context.getPackageName().equals(info.processName);
        }
        // A pid missing from the list is also treated as the main process.
        return true;
    }

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The device id sent with logins: the Android id, or this install's uuid when there is none.
     */
    public static String getDeviceId(Context context) {
        String id = getAndroidId(context);
        // An empty or null Android id falls back to the uuid, which reads preferences through
        // AppContext.
        return TextUtils.isEmpty(id) ? getUuid() : id;
    }

    /**
     * A random id made on first use and kept for the life of the install.
     */
    public static synchronized String getUuid() {
        // The method is synchronized so two first callers can't each create and store a different
        // uuid. After the first call the static field answers without touching preferences.
        if (uuid == null) {
            SharedPreferences prefs = AppContext.getContext().getSharedPreferences("device", Context.MODE_PRIVATE);
            uuid = prefs.getString("uuid", null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                prefs.edit().putString("uuid", uuid).apply();
            }
        }
        return uuid;
    }

    public static String getUserAgent(Context context) {
        // The system's http.agent is used when set, else "Android" plus the release, e.g. "Android
        // 9"; the package name is always appended after a space.
        String agent = System.getProperty("http.agent");
        return (TextUtils.isEmpty(agent) ? "Android " + Build.VERSION.RELEASE : agent)
                + " " + context.getPackageName();
    }

    /**
     * An application meta-data value as text, or null.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Meta-data values may be numbers or booleans; String.valueOf turns, e.g., 5 into "5".
            if (info.metaData == null || info.metaData.get(key) == null) return null;
            return String.valueOf(info.metaData.get(key));
        } catch (Exception e) {
            return null;
        }
    }

    public static int getStatusBarHeight(Context context) {
        // The height comes from the platform's status_bar_height dimension, looked up by name;
        // when that resource is absent the result is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5 gives
        // 5 pixels instead of a truncated 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
