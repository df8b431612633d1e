/*
 * Clears caches on a background thread: expired CacheManager entries, the BaseApp cache, and
 * Fresco's image pipeline caches. Toasts before and after run on the UI thread.
 */
package com.mh.shortx.module.url;

import android.os.AsyncTask;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mh.shortx.cache.CacheManager;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.util.ToastUtil;

final class CacheClearTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... voids) {
        // Only expired entries are dropped from CacheManager, while the next two caches are
        // cleared without any expiry check.
        CacheManager.getInstance().deleteExpiredCache();
        BaseApp.getApp().getCache().clear();
        Fresco.getImagePipeline().clearCaches();
        return null;
    }

    @Override
    protected void onPreExecute() {
        ToastUtil.show("开始清理缓存");
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        ToastUtil.show("缓存清理完毕");
    }
}
