/*
 * Registers a finished download in the device's image gallery. onFinish inserts a MediaStore image
 * row that points at the file, and falls back to MediaStore.Images.Media.insertImage when that
 * insert gives no URI. It then broadcasts a new-picture intent with the file's URI and shows a
 * completion toast. onStart and onError only log, and progress is ignored.
 */
package com.mh.shortx;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import smo.edian.libs.base.core.log.Logger2;
import smo.edian.libs.base.util.ToastUtil;
import smo.edian.libs.base.model.download.callback.DownloadCallback;

class MediaSaveCallback implements DownloadCallback {

    final TestActivity activity;
    final Context context;

    MediaSaveCallback(TestActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onStart() {
        Logger2.log("insertImage", "onStart");
    }

    @Override
    public void onProgress(float progress, long totalSize) {

    }

    @Override
    public boolean onFinish(File file) {

        ContentValues values = new ContentValues();
        // Every row gets the same fixed title and description and the JPEG MIME type, whatever the
        // file's real name or format. DATA holds the absolute path, so the row refers to the
        // downloaded file where it already is.
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.TITLE, "xxx.jpg");
        values.put(MediaStore.Images.Media.DESCRIPTION, "xx");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        // 插入图片信息
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            // insertImage returns the new entry's URI as a string, or null. Any exception here is
            // swallowed and leaves uri null.
            try {
                // file: the absolute path of the image
                String rst = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                Logger2.log("insertImage", "rst:" + rst);
                if (rst != null) {
                    uri = Uri.parse(rst);
                }
            } catch (Exception e) {
            }
        }
        // Nothing below depends on uri, so the broadcast and the toast still happen when both
        // inserts failed.
        Logger2.log("insertImage", "uri:" + uri);

        // 最后通知图库更新
        context.sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", Uri.fromFile(file)));
        ToastUtil.show("下载完成");
        return false;
    }

    @Override
    public void onError(String e) {
        Logger2.log("insertImage", "s:" + e);
    }
}
