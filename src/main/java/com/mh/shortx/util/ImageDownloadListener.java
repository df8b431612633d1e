/*
 * Reports the result of an image download with a toast: the saved file's absolute path on success,
 * or a retry hint on error. Start and progress are ignored.
 */
package com.mh.shortx.util;

import java.io.File;

import smo.edian.libs.base.model.download.callback.DownloadCallback;
import smo.edian.libs.base.util.ToastUtil;

final class ImageDownloadListener implements DownloadCallback {

    @Override
    public boolean onFinish(File filePath) {
        if(filePath!=null){
            ToastUtil.show("图片保存至:"+filePath.getAbsolutePath());
        }
        return false;
    }

    @Override
    public void onError(String message) {
        ToastUtil.show("图片下载失败,请稍后重试！");
    }

    @Override
    public void onProgress(float offset, long length) {

    }

    @Override
    public void onStart() {

    }
}
