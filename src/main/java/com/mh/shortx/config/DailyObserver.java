/*
 * Stores the daily recommendation items fetched by ConfigCacheManager.updateDaily and records
 * which day they belong to, which lets updateDaily skip further requests on that day.
 */
package com.mh.shortx.config;

import com.mh.shortx.cache.CacheManager;
import com.mh.shortx.module.bean.posts.DailyFeedsBean;

import io.reactivex.Observer;

import java.io.Serializable;

import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.app.AppContext;
import smo.edian.libs.base.utils.ObjectCache;

class DailyObserver implements Observer<ResultItemsModel> {
    final ConfigCacheManager manager;

    DailyObserver(ConfigCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }

    @Override
    public void onNext(ResultItemsModel result) {
        if (result != null && result.getCode() == 0) {
            if (result.getData() != null && result.getData().size() > 0) {
                // The whole item list goes to CacheManager under recommend_daily; an empty list or
                // a non-zero code leaves the previous cache and date untouched.
                CacheManager.getInstance().putCache(
                        "recommend_daily",
                        (Serializable) result.getData(),
                        0
                );
                // The date is taken from the first item only when that item is a DailyFeedsBean.
                // Otherwise no date is saved, and the next updateDaily call requests again.
                if (result.getData().get(0) != null &&
                        result.getData().get(0) instanceof DailyFeedsBean) {
                    ObjectCache.get(AppContext.getContext())
                            .putObject(
                                    "config",
                                    "daily_last_date",
                                    ((DailyFeedsBean) result.getData().get(0)).getDate()
                            );
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
