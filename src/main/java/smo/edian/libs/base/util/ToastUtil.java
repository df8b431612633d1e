/*
 * Shows a short toast with the application context. Calls made off the main thread are reposted to
 * it through a handler on the main looper. Nothing shows while AppContext has no context.
 */
package smo.edian.libs.base.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import smo.edian.libs.base.app.AppContext;

/**
 * Short toasts, from any thread.
 */
public class ToastUtil {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(final String text) {
        if (AppContext.getContext() == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            // The reposted call re-enters show on the main thread, where the looper check then
            // passes.
            handler.post(() -> show(text));
        }
    }
}
