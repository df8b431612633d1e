/*
 * Shows the server-side favorites list. After each load completes, it copies the loaded posts into
 * the CacheManager favorites cache on a background task. The list itself is handled by
 * PostsDataViewFragment; this class only adds the caching step.
 */
package com.mh.shortx.ui.favor.favor;

import android.os.AsyncTask;

import com.mh.shortx.cache.CacheManager;
import com.mh.shortx.module.bean.posts.BasePostsBean;
import com.mh.shortx.ui.posts.base.PostsDataViewFragment;
import com.mh.shortx.util.ShareHelper;

import java.util.List;

import smo.edian.libs.base.bean.common.BaseBean;

public class FavorFragment extends PostsDataViewFragment {

    @Override
    public boolean loadDataCompleted(String tag, boolean doRefresh, boolean hasMore, List<BaseBean> dataList, List<BaseBean> originDataList) {
        boolean result = super.loadDataCompleted(tag, doRefresh, hasMore, dataList, originDataList);
        // Started after the superclass has handled the result, so the cache write runs off the
        // main thread and does not delay the list update; the task reads this same list object.
        new SaveFavorsTask().execute(dataList);
        return result;
    }

    // caches the loaded favorite posts locally in the background
    static class SaveFavorsTask extends AsyncTask<List<BaseBean>, Void, Boolean> {

        @Override
        protected Boolean doInBackground(List<BaseBean>... lists) {
            // A missing or null list saves nothing and reports false.
            if (lists == null || lists.length < 1 || lists[0] == null)
                return false;
            for (BaseBean bean : lists[0]) {
                // Only post beans are cached; other items in the list are skipped.
                if (!(bean instanceof BasePostsBean))
                    continue;
                int type = ShareHelper.getPostType(bean);
                // Posts whose type from ShareHelper is below 1 are skipped, since the cache is
                // keyed by type and id.
                if (type < 1)
                    continue;
                // Existing entries are left untouched, so reloading the same page does not
                // overwrite cached posts.
                if (!CacheManager.getInstance().isFavor(type, bean.getId())) {
                    CacheManager.getInstance().saveFavor(type, bean.getId(), (BasePostsBean) bean);
                }
            }
            return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
