package com.mh.shortx.cache;

import android.os.AsyncTask;

import java.io.Serializable;

import smo.edian.libs.base.core.log.Logger2;

/**
 * Writes one cache entry off the main thread. The result is only logged, so callers never learn
 * whether the write failed.
 */
class SetCacheTask extends AsyncTask<Void, Void, Boolean> {
    final String key;
    final Serializable data;
    final long exp;
    final CacheManager manager;
    SetCacheTask(CacheManager manager,String key, Serializable data, long exp) {
        this.manager = manager;
        this.key = key;
        this.data = data;
        this.exp = exp;
    }
    @Override
    protected Boolean doInBackground(Void... params) {
        // exp is a lifetime in seconds from now; zero or negative means the entry never expires.
        return manager.putCache(key,data,exp);
    }
    @Override
    protected void onPostExecute(Boolean aBoolean) {
        Logger2.log(this, "cache set:"+aBoolean);
    }
}
