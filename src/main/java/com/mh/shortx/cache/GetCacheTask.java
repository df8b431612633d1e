/*
 * Reads one cache entry in the background, sometimes purging expired rows first, and passes the
 * value, which is null when absent, to the callback on the main thread.
 */
package com.mh.shortx.cache;

import android.os.AsyncTask;

class GetCacheTask extends AsyncTask<Void, Void, Object> {
    final String key;
    final CacheManager.Callback callback;
    final CacheManager manager;
    GetCacheTask(CacheManager manager,String key, CacheManager.Callback callback) {
        this.manager = manager;
        this.key = key;
        this.callback = callback;
    }
    @Override
    protected Object doInBackground(Void... params) {
        // purge expired entries on roughly a third of reads
        if(((int)(Math.random()*10))%3==0)
            manager.deleteExpiredCache();
        return CacheManager.getInstance().getCache(key);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The callback is optional, and a null callback discards the result.
        if(callback!=null)callback.onResult(result);
    }
}
