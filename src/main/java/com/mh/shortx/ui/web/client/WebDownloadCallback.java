/*
 * Callback for APK downloads started by WebViewHelper. Only failures are reported, as a toast;
 * onFinish returns false and progress and start are ignored.
 */
package com.mh.shortx.ui.web.client;

import java.io.File;

import smo.edian.libs.base.model.download.callback.DownloadCallback;
import smo.edian.libs.base.util.ToastUtil;

class WebDownloadCallback implements DownloadCallback {

    final WebViewHelper owner;

    WebDownloadCallback(WebViewHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String error) {
        ToastUtil.show("下载失败:" + error);
    }

    @Override
    public boolean onFinish(File file) {
        return false;
    }

    @Override
    public void onProgress(float progress, long length) {

    }

    @Override
    public void onStart() {

    }
}
