/*
 * Binder returned from the service's onBind; addTask stores a task under its key in the service's
 * shared map and starts the service, so onHandleIntent will pick it up.
 */
package smo.edian.libs.base.model.download;

import android.content.Intent;
import android.content.ServiceConnection;

import smo.edian.libs.base.core.log.Logger2;
import smo.edian.libs.base.model.download.bean.DownloadInfo;
import smo.edian.libs.base.model.download.binder.DownloadListener;

class TaskBinder extends DownloadListener {

    final DownloadServiceBak service;

    TaskBinder(DownloadServiceBak service) {
        this.service = service;
    }

    @Override
    protected boolean addTask(ServiceConnection connection, String key, DownloadInfo task) {
        DownloadInfo item = service.tasks.get(key);
        // A key already queued is rejected with false, and the existing task and its start stay as
        // they are.
        if (item != null) {
            return false;
        }
        service.tasks.put(key, task);
        Logger2.log("DownloadService", "addDownloadTask");
        // The queue runs only in a started service: binding alone never reaches onHandleIntent.
        service.startService(new Intent(service, DownloadServiceBak.class));
        return true;
    }
}
