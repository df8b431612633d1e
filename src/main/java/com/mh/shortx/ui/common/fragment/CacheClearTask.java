/*
 * Clears the cache manager's expired entries, the app cache and the image pipeline caches off the
 * main thread, then refreshes the size shown by SettingFragment. onPreExecute and onPostExecute
 * run on the UI thread around doInBackground.
 */
package com.mh.shortx.ui.common.fragment;

import android.os.AsyncTask;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.mh.shortx.cache.CacheManager;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.util.ToastUtil;

class CacheClearTask extends AsyncTask<Void, Void, Void> {
    final SettingFragment fragment;

    CacheClearTask(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        CacheManager.getInstance().deleteExpiredCache();
        BaseApp.getApp().getCache().clear();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearCaches();
        return null;
    }

    @Override
    protected void onPreExecute() {
        ToastUtil.show("开始清理缓存");
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Posting through cacheSizeText runs the size refresh and the toast on the UI thread one
        // second after clearing finishes.
        fragment.cacheSizeText.postDelayed(() -> {
            fragment.updateCacheSize();
            ToastUtil.show("缓存清理完毕");
        }, 1000);
    }
}
