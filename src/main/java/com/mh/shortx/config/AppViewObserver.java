/*
 * Handles the view config download from ConfigCacheManager.loadAppView on the main thread, then
 * starts the remaining loads. A valid config replaces the manager's appViewConfig and is cached
 * under config/sys_app_view. An invalid or failed reply leaves the earlier value in place.
 */
package com.mh.shortx.config;

import com.mh.shortx.App;
import com.mh.shortx.module.bean.config.AppViewConfig;
import com.mh.shortx.module.bean.config.ConfigModel;

import io.reactivex.Observer;

import smo.edian.libs.base.bean.ResultModel;
import smo.edian.libs.base.app.AppContext;
import smo.edian.libs.base.core.log.Logger2;
import smo.edian.libs.base.utils.ObjectCache;

class AppViewObserver implements Observer<ResultModel<ConfigModel<AppViewConfig>>> {
    final ConfigCacheManager manager;

    AppViewObserver(ConfigCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }

    @Override
    public void onNext(ResultModel<ConfigModel<AppViewConfig>> bean) {
        Logger2.log(String.valueOf(bean));
        // Unlike AdvObserver, this checks validity on the inner config rather than on the
        // ConfigModel wrapper.
        if (bean != null && bean.getCode() == 0 && bean.getData() != null) {
            if (bean.getData().getConfig() != null &&
                    bean.getData().getConfig().isValid()) {
                manager.appViewConfig = bean.getData().getConfig();
                ObjectCache.get(AppContext.getContext())
                        .putObject(
                                "config",
                                "sys_app_view",
                                bean.getData()
                        );
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger2.log(e.toString());
        // The web config, ad config and daily check are started here as well as in onComplete, so
        // they run whether or not the view request succeeds. An Observable ends with exactly one
        // of these two callbacks, so they start once per request.
        App.get().getConfigManage().loadWebConfig();
        App.get().getConfigManage().loadAdvConfig();
        App.get().getConfigManage().updateDaily();
    }

    @Override
    public void onComplete() {
        App.get().getConfigManage().loadWebConfig();
        App.get().getConfigManage().loadAdvConfig();
        App.get().getConfigManage().updateDaily();
    }
}
