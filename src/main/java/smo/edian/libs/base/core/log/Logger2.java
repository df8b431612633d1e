/*
 * A thin static wrapper over android.util.Log: debug output is gated by a switch that starts off,
 * and errors are always written.
 */
package smo.edian.libs.base.core.log;

import android.util.Log;

/**
 * Debug logging; silent unless debug is on.
 */
public class Logger2 {

    private static boolean debug = false;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void log(Object tag, String msg) {
        // String.valueOf prints a null message as "null".
        if (debug) Log.d(tagOf(tag), String.valueOf(msg));
    }

    public static void log(String msg) {
        log("Logger2", msg);
    }

    public static void debug(Object tag, String msg) {
        log(tag, msg);
    }

    public static void logMessage(String msg) {
        log("Logger2", msg);
    }

    public static void error(Object tag, String msg) {
        // Unlike log, this ignores the debug switch.
        Log.e(tagOf(tag), String.valueOf(msg));
    }

    private static String tagOf(Object tag) {
        if (tag == null) return "Logger2";
        // A String is used as the tag itself, and any other object gives its class's simple name,
        // so passing this tags the line with the caller's class.
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }
}
