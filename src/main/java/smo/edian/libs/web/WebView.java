/*
 * Sets up a web view whose page can call native commands: init turns on JavaScript and installs
 * the bridge, a caller sets the command manager, and each page call goes through runCmd to that
 * manager. The bridge method is called on a background thread, so it hands the work to the main
 * thread and waits for the answer.
 */
package smo.edian.libs.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import smo.edian.libs.web.manage.BaseJsCmdManager;

/**
 * The X5 WebView with JavaScript on and the page's bridge "native": window.native.run(cmd, param,
 * data) runs the command manager's runCmd on the main thread and returns its result to the page.
 */
public class WebView extends com.tencent.smtt.sdk.WebView {

    private BaseJsCmdManager jsCmdManager;

    public WebView(Context context) {
        super(context);
        init();
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Added during construction, so the bridge is present before the first page loads.
        addJavascriptInterface(new Bridge(), "native");
    }

    public BaseJsCmdManager getJsCmdManager() {
        return jsCmdManager;
    }

    public void setJsCmdManager(BaseJsCmdManager jsCmdManager) {
        this.jsCmdManager = jsCmdManager;
    }

    /**
     * Runs a page's command; null when there is no manager or the command gives nothing.
     */
    public String runCmd(String cmd, String param, String data) {
        // Reading the field once into a local keeps the null check and the call on the same
        // manager even if setJsCmdManager runs in between.
        BaseJsCmdManager manager = jsCmdManager;
        return manager == null || cmd == null ? null : manager.runCmd(this, cmd, param, data);
    }

    private class Bridge {

        /**
         * Only methods marked with this annotation can be called from the page.
         */
        @JavascriptInterface
        public String run(final String cmd, final String param, final String data) {
            // When already on the main thread, the command runs directly; waiting there on a
            // posted task would block the very thread that must run it.
            if (Looper.myLooper() == Looper.getMainLooper()) return runCmd(cmd, param, data);
            // Otherwise the command is wrapped in a FutureTask, posted to the main looper and
            // waited on for up to 5 seconds. A timeout, an interruption or an exception from the
            // command returns null to the page.
            FutureTask<String> task = new FutureTask<>(() -> runCmd(cmd, param, data));
            new Handler(Looper.getMainLooper()).post(task);
            try {
                return task.get(5, TimeUnit.SECONDS);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
