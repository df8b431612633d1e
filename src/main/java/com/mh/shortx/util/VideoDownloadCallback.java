/*
 * Reports a video download by toast: the saved file's absolute path on completion, or the error
 * text on failure. Start and progress events are ignored.
 */
package com.mh.shortx.util;

import java.io.File;

import smo.edian.libs.base.model.download.callback.DownloadCallback;
import smo.edian.libs.base.util.ToastUtil;

final class VideoDownloadCallback implements DownloadCallback {
    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(float progress, long totalSize) {

    }

    @Override
    public boolean onFinish(File file) {
        ToastUtil.show("视频保存至:" + file.getAbsolutePath());
        return false;
    }

    @Override
    public void onError(String e) {
        ToastUtil.show("视频下载出错:" + e);
    }
}
