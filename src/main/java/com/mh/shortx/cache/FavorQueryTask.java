/*
 * Runs manager.isFavor on a background thread, then hands the boolean to the callback in
 * onPostExecute on the main thread.
 */
package com.mh.shortx.cache;

import android.os.AsyncTask;

class FavorQueryTask extends AsyncTask<Void, Void, Boolean> {
    final int platform;
    final long gid;
    final CacheManager.Callback callback;
    final CacheManager manager;
    FavorQueryTask(CacheManager manager, int platform, long gid, CacheManager.Callback callback) {
        this.manager = manager;
        this.platform = platform;
        this.gid = gid;
        this.callback = callback;
    }
    @Override
    protected Boolean doInBackground(Void... params) {
        return manager.isFavor(platform,gid);
    }

    @Override
    protected void onPostExecute(Boolean isFavor) {
        if(callback!=null)callback.onResult(isFavor);
    }
}
