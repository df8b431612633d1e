/*
 * Observer for a page's list of DataViewBeans. It works like the data-views observer, but caches
 * the list under "page_view_" plus the numeric page id and keeps it six times longer. Failed or
 * empty results and errors only show a toast.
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
 * 获取页面View列表并缓存的观察者
 */
class PageViewSubscriber extends BaseObserver<ResultModel<ArrayList<DataViewBean>>> {

    final ViewRenderer viewHandler;
    final Context context;
    final String title;
    final boolean useTab;
    final long pageId;

    PageViewSubscriber(ViewRenderer viewHandler, Context context,
                       String title, boolean useTab, long pageId) {
        this.viewHandler = viewHandler;
        this.context = context;
        this.title = title;
        this.useTab = useTab;
        this.pageId = pageId;
    }


    @Override
    public void onNext(ResultModel<ArrayList<DataViewBean>> result) {
        // Null data, an empty list or a non-zero code stops here before anything is displayed or
        // cached.
        if (result.getCode() != 0 || result.getData() == null || result.getData().size() <= 0) {
            ToastUtil.show("" + result.getMsg());
            return;
        }

        viewHandler.showDataViews(context, title,
                result.getData(), useTab);

        // Expiry is 60 * 60 * 24 = 86400, which is one day when read as seconds; for example, page
        // id 7 is cached under "page_view_7".
        CacheManager.getInstance().putCacheAsync("page_view_" + pageId,
                result.getData(), 60 * 60 * 24L);

    }

    @Override
    public void onError(Throwable e) {
        ToastUtil.show("获取View信息失败,请重试!");
    }
}
