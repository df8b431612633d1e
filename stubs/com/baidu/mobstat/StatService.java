/*
 * Plain stand-in for Baidu Mobile Statistics (com.baidu.mobstat), which no registry serves: the
 * calls this app makes, each written to the log, with no network.
 */
package com.baidu.mobstat;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class StatService {

    private static final String TAG = "StatService";
    private static boolean debug;

    public static void start(Context context) {
        log("start");
    }

    public static void setDebugOn(boolean on) {
        debug = on;
    }

    public static void setOn(Context context, int flags) {
        log("setOn " + flags);
    }

    public static void onResume(Activity activity) {
        log("resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        log("pause " + activity.getClass().getSimpleName());
    }

    public static void onPageStart(Context context, String page) {
        log("page start " + page);
    }

    public static void onPageEnd(Context context, String page) {
        log("page end " + page);
    }

    public static void onEvent(Context context, String id, String label) {
        log("event " + id + " " + label);
    }

    public static void onEvent(Context context, String id, String label, int acc, Map<String, String> attributes) {
        log("event " + id + " " + label + " " + acc + " " + attributes);
    }

    private static void log(String msg) {
        // Logs only after setDebugOn(true), and otherwise does nothing. The Baidu SDK collects
        // these statistics whether debug is on or not.
        if (debug) Log.d(TAG, msg);
    }
}
