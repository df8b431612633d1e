package smo.edian.libs.base.model.download;

import android.content.ServiceConnection;

import smo.edian.libs.base.common.log.Logger;
import smo.edian.libs.base.model.download.entity.DownloadInfo;
import smo.edian.libs.base.model.download.binder.DownloadListener;

class TaskBinder extends DownloadListener {

    final DownloadServiceBak service;

    TaskBinder(DownloadServiceBak service) {
        this.service = service;
    }

    @Override
    protected boolean addTask(ServiceConnection connection, String key, DownloadInfo task) {
        DownloadInfo item = service.tasks.get(key);
        if (item != null) {
            return false;
        }
        service.tasks.put(key, task);
        Logger.log("DownloadService", "addDownloadTask");
        return false;
    }
}
