/*
 * Encodes a string's bytes, in the default charset, as URL-safe Base64 without line breaks.
 * Because "+" and "/" become "-" and "_", the result can serve as a file name.
 */
package smo.edian.libs.base.util;

import android.util.Base64;

/**
 * URL-safe Base64 on one line: the result names files and cache keys.
 */
public class Base64Util {

    public static String encode(String text) {
        if (text == null) text = "";
        return Base64.encodeToString(text.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
