/*
 * Reads and writes long values in private SharedPreferences files named by the group argument.
 * Each call looks the file up again through the application context, so an instance holds no state
 * but that context.
 */
package smo.edian.libs.base.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Numbers kept in shared preferences, one preferences file per group.
 */
public class PrefsHelper {

    private final Context context;

    private PrefsHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PrefsHelper get(Context context) {
        return new PrefsHelper(context);
    }

    public long getLong(String group, String key, long def) {
        return prefs(group).getLong(key, def);
    }

    public void putLong(String group, String key, long value) {
        // apply writes to disk in the background, so a getLong right after sees the new value from
        // memory even before the file is written.
        prefs(group).edit().putLong(key, value).apply();
    }

    private SharedPreferences prefs(String group) {
        return context.getSharedPreferences(group, Context.MODE_PRIVATE);
    }
}
