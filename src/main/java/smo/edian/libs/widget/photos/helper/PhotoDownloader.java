/*
 * Starts a DownloadService job for one picture url, saving into the image download folder BaseApp
 * provides, with the fixed text "图片下载". The shorter overload passes cacheOnly as false. The result
 * of startDownload is returned unchanged, and the callback is handed straight through.
 */
package smo.edian.libs.widget.photos.helper;

import android.content.Context;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.model.download.DownloadService;
import smo.edian.libs.base.model.download.bean.DownloadInfo;
import smo.edian.libs.base.model.download.callback.DownloadCallback;

/**
 * Downloads a picture into the app's image folder.
 */
public class PhotoDownloader {

    public static boolean download(Context context, String url, DownloadCallback callback) {
        return download(context, url, false, callback);
    }

    /**
     * @param cacheOnly whether to keep the picture only, without opening it
     */
    public static boolean download(Context context, String url, boolean cacheOnly, DownloadCallback callback) {
        return DownloadService.startDownload(context,
                new DownloadInfo(2, url, "图片下载", BaseApp.getApp().getImageDownloadDir()), cacheOnly, callback);
    }
}
