/*
 * Clears the InputMethodManager's reference to the last view it served, by reflection, so that
 * view can be collected. The Field is looked up on the manager's runtime class and cached for
 * later calls. The enabled flag is checked at the start of every call.
 */
package com.mh.shortx.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 修复因为输入法导致的内存泄露
 */
public class InputMethodLeakFixer {
    private static boolean enabled = true;

    private static Field inputViewField;

    public static void clearInputViewLeak(Context context) {
        if (!enabled) {
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == inputMethodManager) {
            return;
        }
        final String[] fieldNames = new String[]{"mLastSrvView"};
        for (String fieldName : fieldNames) {
            try {
                if (inputViewField == null) {
                    // A failed lookup lands in the catch below and leaves the cache null, so the
                    // next call tries the lookup again.
                    inputViewField = inputMethodManager.getClass().getDeclaredField(fieldName);
                }
                if (inputViewField == null) {
                    enabled = false;
                }
                if (inputViewField != null) {
                    inputViewField.setAccessible(true);
                    // Writing null drops the manager's hold on the view and changes nothing else
                    // in the manager.
                    inputViewField.set(inputMethodManager, null);
                }
            } catch (Throwable t) {
                // Reflection failures are only printed, so a failure never reaches the caller.
                t.printStackTrace();
            }
        }
    }
}
