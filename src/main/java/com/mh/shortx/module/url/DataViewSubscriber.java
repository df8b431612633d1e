/*
 * Observer for a request that fetches a single DataViewBean. On success it opens
 * DataSingleActivity with the bean and caches it under "data_view_" plus dataKey. A non-zero code,
 * null data or an error only shows a toast.
 */
package com.mh.shortx.module.url;

import android.content.Context;

import com.mh.shortx.api.BaseObserver;
import com.mh.shortx.cache.CacheManager;
import com.mh.shortx.ui.base.activity.DataSingleActivity;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.util.ToastUtil;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

/**
 * 获取单个DataView并打开详情页的观察者
 */

class DataViewSubscriber extends BaseObserver<ResultModel<DataViewBean>> {

    final ViewRenderer viewHandler;
    final Context context;
    final String dataKey;

    DataViewSubscriber(ViewRenderer viewHandler, Context context,
                       String dataKey) {
        this.viewHandler = viewHandler;
        this.context = context;
        this.dataKey = dataKey;

    }

    @Override
    public void onNext(ResultModel<DataViewBean> result) {
        // Success needs both code 0 and non-null data. The "" + prefix turns a null message into
        // the text "null" rather than failing.
        if (result.getCode() != 0 || result.getData() == null) {
            ToastUtil.show("" + result.getMsg());
            return;
        }

        DataSingleActivity.start(context, result.getData());

        // The cache is written after the activity starts. The expiry argument is 60 * 60 * 4 =
        // 14400, which is four hours when read as seconds.
        CacheManager.getInstance().putCacheAsync("data_view_" + dataKey,
                result.getData(), 60 * 60 * 4L);
    }

    @Override
    public void onError(Throwable e) {
        ToastUtil.show("获取View信息失败,请重试!");
    }
}
