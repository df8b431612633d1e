/*
 * Handler that passes each message to a HandlerCallback it holds only weakly, so queued messages
 * do not keep the callback reachable and are dropped once it has been collected.
 */
package com.mh.shortx.ui.splash;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SplashHandler extends Handler {
    private final WeakReference<HandlerCallback> activityRef;


    public SplashHandler(HandlerCallback callback) {
        this.activityRef = new WeakReference<>(callback);
    }

    /**
     * Runs messages on the given looper; the one-argument form uses the calling thread's Looper.
     */
    public SplashHandler(Looper looper, HandlerCallback callback) {
        super(looper);
        this.activityRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        HandlerCallback callback = activityRef.get();
        if (callback != null && msg != null) {
            callback.handleMsg(msg);
        }
    }

    public interface HandlerCallback {
        public void handleMsg(Message msg);

    }
}
