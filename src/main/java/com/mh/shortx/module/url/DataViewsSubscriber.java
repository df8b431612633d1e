/*
 * Observer for a request that fetches a list of DataViewBeans. On success it hands the list to the
 * ViewRenderer to display with the given title and tab choice, then caches the list under
 * "data_views_" plus viewsKey. Failed or empty results and errors only show a toast, and nothing
 * is cached.
 */
package com.mh.shortx.module.url;

import android.content.Context;

import com.mh.shortx.api.BaseObserver;
import com.mh.shortx.cache.CacheManager;

import java.util.ArrayList;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.util.ToastUtil;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

/**
 * 获取DataView列表并缓存的观察者
 */

class DataViewsSubscriber extends BaseObserver<ResultModel<ArrayList<DataViewBean>>> {

    final ViewRenderer viewHandler;
    final Context context;
    final String title;
    final boolean useTab;
    /**
     * title and useTab say how the views are shown, while viewsKey only names the cache entry.
     */
    final String viewsKey;

    DataViewsSubscriber(ViewRenderer viewHandler, Context context,
                        String title, boolean useTab,
                        String viewsKey) {
        this.viewHandler = viewHandler;
        this.context = context;
        this.title = title;
        this.useTab = useTab;
        this.viewsKey = viewsKey;
    }

    @Override
    public void onNext(ResultModel<ArrayList<DataViewBean>> result) {
        // An empty list counts as failure just like a non-zero code or null data, so the renderer
        // never receives an empty list.
        if (result.getCode() != 0 || result.getData() == null || result.getData().size() <= 0) {
            ToastUtil.show("" + result.getMsg());
            return;
        }

        viewHandler.showDataViews(context, title,
                result.getData(), useTab);

        // The list is cached only after it has been shown, with expiry 60 * 60 * 4 = 14400, which
        // is four hours when read as seconds.
        CacheManager.getInstance().putCacheAsync("data_views_" + viewsKey,
                result.getData(), 60 * 60 * 4L);
    }

    @Override
    public void onError(Throwable e) {
        ToastUtil.show("获取View信息失败,请重试!");
    }
}
