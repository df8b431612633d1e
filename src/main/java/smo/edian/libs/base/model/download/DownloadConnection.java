/*
 * Carries one task, its callback and the caller's context until the service binding completes. The
 * binder is then handed the task together with this connection. If submitTask returns false, the
 * connection unbinds itself at once.
 */
package smo.edian.libs.base.model.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import smo.edian.libs.base.model.download.bean.DownloadInfo;
import smo.edian.libs.base.model.download.binder.DownloadListener;
import smo.edian.libs.base.model.download.callback.DownloadCallback;

final class DownloadConnection implements ServiceConnection {

    final DownloadInfo task;
    final DownloadCallback callback;
    final Context context;

    DownloadConnection(DownloadInfo task, DownloadCallback callback, Context context) {
        this.task = task;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast holds only for an in-process binder, as DownloadServiceBak.onBind returns its
        // TaskBinder.
        DownloadListener listener = (DownloadListener) iBinder;
        boolean flag = listener.submitTask(this, task, callback);
        if (!flag) {
            try {
                context.unbindService(this);
            } catch (Exception e) {
                //忽略解绑失败
            }
        }
    }

    /**
     * Nothing is held from the binder, so there is nothing to drop here.
     */
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
}
