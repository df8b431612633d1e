/*
 * Reads query parameters from a Uri with a fallback value. The fallback is also returned for a
 * null uri, an empty value, or a uri that cannot be queried.
 */
package smo.edian.libs.base.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Query parameters with defaults.
 */
public class UriUtil {

    public static String getQueryString(Uri uri, String key, String def) {
        if (uri == null) return def;
        try {
            // Opaque uris such as mailto: throw from getQueryParameter, hence the catch.
            String value = uri.getQueryParameter(key);
            return TextUtils.isEmpty(value) ? def : value;
        } catch (Exception e) {
            return def;
        }
    }

    public static long getQueryLong(Uri uri, String key, long def) {
        try {
            // def goes through its string form, so a missing key parses back to def; text such as
            // 12a fails parsing and also yields def.
            return Long.parseLong(getQueryString(uri, key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
