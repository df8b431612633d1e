/*
 * Keys each task by the Base64 form of its url and keeps, per key, the callbacks registered for
 * the task and the client's ServiceConnection; a subclass's addTask performs the download. Every
 * method locks on this binder, so clients and the service's threads share one consistent table.
 * getCallbacks, removeCallbacks and unbindTask let the service notify and release a task's clients
 * by the same key.
 */
package smo.edian.libs.base.model.download.binder;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Binder;

import java.util.ArrayList;
import java.util.HashMap;

import smo.edian.libs.base.model.download.bean.DownloadInfo;
import smo.edian.libs.base.model.download.callback.DownloadCallback;
import smo.edian.libs.base.util.Base64Util;

/**
 * The binder a download service hands its clients: it takes their tasks and keeps each task's
 * callbacks and connection until the task ends.
 */
public abstract class DownloadListener extends Binder {

    /**
     * Several callbacks can share a key, so submitting the same url from two places registers
     * both.
     */
    private final HashMap<String, ArrayList<DownloadCallback>> callbacks = new HashMap<>();
    /**
     * One connection per key: a later submit of the same url replaces the stored connection, and
     * unbindTask unbinds only the latest one.
     */
    private final HashMap<String, ServiceConnection> connections = new HashMap<>();

    /**
     * @return what addTask returns for the task
     */
    public synchronized boolean submitTask(ServiceConnection connection, DownloadInfo task, DownloadCallback callback) {
        if (task == null || task.getUrl() == null) return false;
        // Equal urls give equal keys, so a repeated submission reaches addTask with the same key,
        // and addTask decides what happens then.
        String key = Base64Util.encode(task.getUrl());
        if (callback != null) {
            ArrayList<DownloadCallback> list = callbacks.get(key);
            if (list == null) callbacks.put(key, list = new ArrayList<>());
            // The same callback object is never listed twice for a key.
            if (!list.contains(callback)) list.add(callback);
        }
        if (connection != null) connections.put(key, connection);
        return addTask(connection, key, task);
    }

    protected abstract boolean addTask(ServiceConnection connection, String key, DownloadInfo task);

    public synchronized ArrayList<DownloadCallback> getCallbacks(String key) {
        ArrayList<DownloadCallback> list = callbacks.get(key);
        // Returns a copy, so callers can iterate over it while callbacks are added or removed.
        return list == null ? null : new ArrayList<>(list);
    }

    public synchronized void removeCallbacks(String key) {
        callbacks.remove(key);
    }

    public synchronized void clearCallbacks() {
        callbacks.clear();
    }

    /**
     * Unbinds the client connection of a finished task.
     */
    public synchronized void unbindTask(Context context, String key) {
        unbind(context, connections.remove(key));
    }

    public synchronized void unbindAll(Context context) {
        for (ServiceConnection connection : connections.values()) unbind(context, connection);
        connections.clear();
    }

    private static void unbind(Context context, ServiceConnection connection) {
        if (context == null || connection == null) return;
        try {
            // Exceptions are swallowed, so unbinding a connection a second time does not throw.
            context.unbindService(connection);
        } catch (Exception e) {
            // already unbound
        }
    }
}
