/*
 * Provides the history list from the local cache instead of a remote path. loadItems reads one
 * page of saved posts and wraps it in a ResultItemsModel with a status code and a more-pages flag.
 */
package com.mh.shortx.ui.fragment.history;

import com.mh.shortx.cache.CacheManager;
import com.mh.shortx.module.bean.posts.BasePostsBean;

import java.util.ArrayList;

import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.data.loader.DataLoader;
import smo.edian.libs.base.mvp.view.DataView;

public class HistoryDataLoader extends DataLoader<DataView> {

    public HistoryDataLoader(DataView mView) {
        super(mView);
    }

    /**
     * Only page is used. The page size is fixed at 15, and path, base, full, order and params are
     * ignored. A null list gives empty data, and any exception gives code 1 with no more pages.
     */
    @Override
    protected ResultItemsModel loadItems(boolean isLoadMore, String path, int page, String base, boolean full, int order, String params) {
        ResultItemsModel result = new ResultItemsModel();
        try {
            ArrayList<BasePostsBean> dataList = CacheManager.getInstance().getHistory(page, 15);
            result.setData(new ArrayList<>());
            if (dataList != null) {
                result.getData().addAll(dataList);
            }

            result.setCode(result.getData() != null ? 0 : 1);
            // A full page means more may follow: 15 items sets hasData, while 7 items clears it
            // and ends paging.
            result.setHasData(result.getData() != null && result.getData().size() >= 15);
        } catch (Exception e) {
            result.setHasData(false);
            result.setCode(1);
        }
        return result;
    }
}
