/*
 * Shares a downloaded image to WeChat. onFinish wraps the single file in a list and passes it,
 * with the stored target, to ShareHelper.shareToWeChat. A failed download shows a retry-later
 * toast, and start and progress events are ignored.
 */
package com.mh.shortx.util;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.model.download.callback.DownloadCallback;
import smo.edian.libs.base.util.ToastUtil;

final class ImageDownloadCallback implements DownloadCallback {
    final Context context;
    final String target;

    ImageDownloadCallback(Context context, String target) {
        this.context = context;
        this.target = target;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(float progress, long totalSize) {

    }

    @Override
    public boolean onFinish(File file) {
        List<File> images = new ArrayList<>();
        images.add(file);
        ShareHelper.shareToWeChat(context, target, images);
        return false;
    }

    @Override
    public void onError(String e) {
        ToastUtil.show("图片下载失败,请稍后重试！");
    }
}
