/*
 * Receives the web config download started by ConfigCacheManager.loadWebConfig and, on success,
 * hands it to the manager and persists it for the next start.
 */
package com.mh.shortx.config;

import com.mh.shortx.module.bean.config.ConfigModel;
import com.mh.shortx.module.bean.web.WebConfigModel;

import io.reactivex.Observer;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.app.AppContext;
import smo.edian.libs.base.utils.ObjectCache;

class WebObserver implements Observer<ResultModel<ConfigModel<WebConfigModel>>> {
    final ConfigCacheManager manager;

    WebObserver(ConfigCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }

    @Override
    public void onNext(ResultModel<ConfigModel<WebConfigModel>> bean) {
        if (bean != null && bean.getCode() == 0 && bean.getData() != null) {
            // Any non-null config is accepted without an isValid check, unlike in AdvObserver and
            // AppViewObserver.
            if (bean.getData().getConfig() != null) {
                manager.webConfig = bean.getData().getConfig();
                // The wrapper is saved with its version under config/sys_web, the entry that
                // loadWebConfig restores and whose version it sends.
                ObjectCache.get(AppContext.getContext())
                        .putObject(
                                "config",
                                "sys_web",
                                bean.getData()
                        );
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
