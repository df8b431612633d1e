/*
 * Receives the ad config download started by ConfigCacheManager.loadAdvConfig and, when the reply
 * is usable, swaps it into the manager and persists it.
 */
package com.mh.shortx.config;

import com.mh.shortx.module.bean.config.AdvConfigModel;
import com.mh.shortx.module.bean.config.ConfigModel;

import io.reactivex.Observer;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.app.AppContext;
import smo.edian.libs.base.utils.ObjectCache;

class AdvObserver implements Observer<ResultModel<ConfigModel<AdvConfigModel>>> {
    final ConfigCacheManager manager;

    AdvObserver(ConfigCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }

    @Override
    public void onNext(ResultModel<ConfigModel<AdvConfigModel>> bean) {
        // The reply is accepted only with code 0 and a valid wrapper; otherwise the manager keeps
        // whatever getAdvConfig or loadAdvConfig already set, including built-in defaults.
        if (bean != null && bean.getCode() == 0 && bean.getData() != null && bean.getData().isValid()) {
            manager.advConfig = bean.getData().getConfig();
            // The whole wrapper is cached with its version under config/sys_adv, which
            // getAdvConfig and loadAdvConfig read back.
            ObjectCache.get(AppContext.getContext())
                    .putObject(
                            "config",
                            "sys_adv",
                            bean.getData()
                    );
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
