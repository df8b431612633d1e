/*
 * Limits an edit field to a number with at most 9 characters before the decimal point, at most 2
 * after it, and a single point. Returning the empty string rejects the typed text, and returning
 * source accepts it.
 */
package com.mh.shortx.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (start == 0 && end == 0) {//BackSpace Clicked
            return source;
        }
        String inputStr = source.toString();
        String oldStr = dest.toString();
        String newStr = new StringBuffer(oldStr).insert(dstart, inputStr).toString();
        // With a point already present, any new point is refused and the whole candidate text is
        // measured. For example, "12.34" plus "5" gives "12.345", whose fraction length is
        // 6-1-2=3, which is more than 2, so it is rejected.
        if (oldStr.indexOf(".") != -1) {
            int ddot = newStr.indexOf(".");
            if (inputStr.contains(".") || ddot > 9 || newStr.length() - 1 - ddot > 2) {
                return "";
            }
        } else {
            // Without a point, 9 characters fill the integer part, so only a lone "." may follow.
            if (oldStr.length() >= 9 && !inputStr.equals(".")) {
                return "";
            }
            if (inputStr.contains(".") && newStr.length() - 1 - newStr.indexOf(".") > 2) {
                return "";
            }
        }
        return source;
    }
}
