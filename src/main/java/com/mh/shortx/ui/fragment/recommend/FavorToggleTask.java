/*
 * Looks up off the main thread whether a daily feed is a favourite under type 11, then sets the
 * fragment's favourite icon on the main thread.
 */
package com.mh.shortx.ui.fragment.recommend;

import android.os.AsyncTask;

import com.mh.shortx.cache.CacheManager;
import com.mh.shortx.module.bean.posts.DailyFeedsBean;
import com.mh.xqyluf.R;

class FavorToggleTask extends AsyncTask<DailyFeedsBean, Void, Boolean> {
    final DailyPageListener owner;

    FavorToggleTask(DailyPageListener owner) {
        this.owner = owner;
    }

    @Override
    protected Boolean doInBackground(DailyFeedsBean... dailyFeedsBeans) {
        // Only the first bean is checked, and no beans gives false.
        if (dailyFeedsBeans != null && dailyFeedsBeans.length >= 1)
            return CacheManager.getInstance().isFavor(11, dailyFeedsBeans[0].getId());
        else
            return false;
    }

    @Override
    protected void onPostExecute(Boolean isFavor) {
        owner.fragment.favorIcon.setImageResource(isFavor ? R.mipmap.ic_r_favor_f : R.mipmap.ic_r_favor);
    }
}
