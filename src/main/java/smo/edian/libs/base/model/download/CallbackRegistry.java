/*
 * Keeps, per download key, a list of DownloadCallback objects and runs every register, remove and
 * dispatch as a block posted to a Handler on the main looper. Those blocks therefore run one at a
 * time on the UI thread, in the order they were posted, so a register issued before a dispatch is
 * always seen by it. The registry is a lazily created singleton. reset drops pending blocks and
 * the map but keeps the instance, and both are rebuilt on next use.
 */
package smo.edian.libs.base.model.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import smo.edian.libs.base.model.download.callback.DownloadCallback;

/**
 * 下载任务回调注册表
 */
public class CallbackRegistry {

    /**
     * The operation dispatch applies to each registered callback, such as a lambda that calls one
     * callback method.
     */
    interface CallbackAction {
        void accept(DownloadCallback c);
    }

    /**
     * Created by getInstance without locking; reset empties it but never sets it back to null.
     */
    private static CallbackRegistry instance;
    private HashMap<String, ArrayList<DownloadCallback>> callbacks;
    private Handler handler;

    private CallbackRegistry() {
    }

    /**
     * removeCallbacksAndMessages(null) discards every block still waiting, so a register or
     * dispatch called just before reset never runs.
     */
    public static void reset() {
        if (instance != null) {
            if (instance.handler != null) {
                instance.handler.removeCallbacksAndMessages(null);
                instance.handler = null;
            }
            if (instance.callbacks != null) {
                instance.callbacks.clear();
                instance.callbacks = null;
            }
        }
    }

    public static CallbackRegistry getInstance() {
        if (instance == null) {
            instance = new CallbackRegistry();
        }
        return instance;
    }

    private HashMap<String, ArrayList<DownloadCallback>> getCallbacks() {
        if (callbacks == null) {
            callbacks = new HashMap<>();
        }
        return callbacks;
    }

    private Handler getHandler() {
        if (handler == null) {
            // Main looper, so all posted blocks share one thread and the map needs no locking.
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public void remove(String key) {
        // The key check runs inside the posted block, so a null or empty key still posts and is
        // then ignored.
        getHandler().post(() -> {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            getCallbacks().remove(key);
        });
    }

    /**
     * 注册回调
     */
    public void register(String key, DownloadCallback cb) {
        getHandler().post(() -> {
            if (cb == null || TextUtils.isEmpty(key)) {
                return;
            }
            ArrayList<DownloadCallback> list = getCallbacks().get(key);
            if (list == null) {
                list = new ArrayList<>();
            }
            // contains uses equals, so registering the same callback twice under one key keeps a
            // single entry.
            if (!list.contains(cb)) {
                list.add(cb);
            }
            getCallbacks().put(key, list);
        });
    }

    public void dispatch(String key, CallbackAction action) {
        getHandler().post(() -> {
            // Reads the field instead of getCallbacks so a dispatch before any register does not
            // create the map.
            if (callbacks == null) {
                return;
            }
            ArrayList<DownloadCallback> holders = callbacks.get(key);
            //没有注册的回调时忽略
            if (action == null || holders == null) {
                return;
            }
            for (DownloadCallback c : holders) {
                try {
                    if (c != null) {
                        action.accept(c);
                    }
                } catch (Exception e) {
                    // one failing callback leaves the others theirs
                }
            }
        });
    }
}
