/*
 * Keeps the app's view, web and ad configuration in memory, backed by ObjectCache entries in the
 * config group, and refreshes them from the server. Each load method first restores the cached
 * copy and then requests the server with that copy's version. A package observer writes a good
 * reply into the fields and back to the cache. loadAppView is the entry point, and its observer
 * then calls loadWebConfig, loadAdvConfig and updateDaily. The lookup methods read the fields and
 * fall back to null, empty objects or built-in values when nothing is loaded.
 */
package com.mh.shortx.config;

import android.text.TextUtils;

import com.mh.shortx.api.MainApi;
import com.mh.shortx.module.bean.config.AdvConfigModel;
import com.mh.shortx.module.bean.config.AppViewConfig;
import com.mh.shortx.module.bean.config.ConfigModel;
import com.mh.shortx.module.bean.config.RateConfig;
import com.mh.shortx.module.bean.config.view.TabViewConfig;
import com.mh.shortx.module.bean.web.InjectJsModel;
import com.mh.shortx.module.bean.web.InterceptUrlModel;
import com.mh.shortx.module.bean.web.WebConfigModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import smo.edian.libs.base.app.AppContext;
import smo.edian.libs.base.core.log.Logger2;
import smo.edian.libs.base.net.http.api.ApiService;
import smo.edian.libs.base.net.http.RetrofitManager;
import smo.edian.libs.base.utils.ObjectCache;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

public class ConfigCacheManager {
    /**
     * These fields are package-private so the observers in this package can assign fresh configs;
     * they stay empty until a load or getAdvConfig fills them.
     */
    AppViewConfig appViewConfig = null;
    WebConfigModel webConfig;
    AdvConfigModel advConfig;

    /**
     * Reads only the field and never consults the cache, so web lookups use their fallbacks until
     * loadWebConfig has run.
     */
    private WebConfigModel getWebConfig() {
        return webConfig;
    }

    public AdvConfigModel getAdvConfig() {
        if (advConfig == null) {
            ConfigModel<AdvConfigModel> config = ObjectCache.get(AppContext.getContext()).getObject("config", "sys_adv", (ConfigModel<AdvConfigModel>) null);
            if (config != null && config.isValid()) {
                advConfig = config.getConfig();
            }
        }
        // When neither memory nor the cache holds a usable config, a fixed id set built from AdIds
        // is used. It is kept in the field, so later calls return it without rebuilding as long as
        // it is valid.
        if (advConfig == null || !advConfig.isValid()) {
            HashMap<String, String> ids = new HashMap<>();
            ids.put("splash", AdIds.splashId);
            ids.put("feeds", AdIds.feedsId);
            ids.put("feeds_night", AdIds.feedsNightId);
            ids.put("tt_splash", "YOUR_TT_SPLASH_ID");
            ids.put("tt_feeds", "YOUR_TT_FEEDS_ID");
            ids.put("tt_appid", "YOUR_TT_APP_ID");
            ids.put("platform", "tt");
            advConfig = new AdvConfigModel(
                true,
                    AdIds.appId,
                0,
                    ids
            );
        }
        Logger2.log(this, "CacheConfigManage:" + advConfig);
        return advConfig;
    }

    public ArrayList<TabViewConfig> getTabs() {
        // Returns null, not an empty list, when no view config or no tabs are loaded.
        if (appViewConfig != null && appViewConfig.getTabs() != null) {
            return appViewConfig.getTabs();
        }
        return null;
    }

    /**
     * The rating prompt's switch from the view config; off while none is loaded.
     */
    public RateConfig getRateConfig() {
        if (appViewConfig != null && appViewConfig.getRate() != null) {
            return appViewConfig.getRate();
        }
        return new RateConfig();
    }

    public boolean isSchemeUrl(String url) {
        if (url == null) return false;
        WebConfigModel config = getWebConfig();
        String[] schemes;
        if (config != null && config.getScheme() != null) {
            schemes = config.getScheme();
        } else {
            // Built-in scheme prefixes, used until a web config supplies its own list.
            schemes = new String[]{"alipay", "alipays", "mqq", "weixin"};
        }
        //验证其他协议
        for (String info : schemes) {
            if (!TextUtils.isEmpty(info) && url.startsWith(info)) {
                return true;
            }
        }
        return false;
    }

    public InterceptUrlModel findResByUrl(String url) {
        if (url == null) return null;
        WebConfigModel config = getWebConfig();
        if (config != null && config.getIntercept_res() != null) {
            List<InterceptUrlModel> urls = config.getIntercept_res();
            for (InterceptUrlModel info : urls) {
                if (!info.isValid()) continue;
                if (url.contains(info.getHost())) {
                    return info;
                }
            }
        }
        return null;
    }

    public InterceptUrlModel findInterceptByUrl(String url) {
        if (url == null) return null;
        WebConfigModel config = getWebConfig();
        if (config != null && config.getIntercept() != null) {
            List<InterceptUrlModel> urls = config.getIntercept();
            // Runs the same first-match substring scan as findResByUrl, but over the intercept
            // list instead of intercept_res; findInjectByUrl below does the same over the inject
            // list.
            for (InterceptUrlModel info : urls) {
                if (!info.isValid()) continue;
                if (url.contains(info.getHost())) {
                    return info;
                }
            }
        }
        return null;
    }

    public InjectJsModel findInjectByUrl(String url) {
        if (url == null) return null;
        WebConfigModel config = getWebConfig();
        if (config != null && config.getInject() != null) {
            List<InjectJsModel> urls = config.getInject();
            for (InjectJsModel info : urls) {
                if (!info.isValid()) continue;
                if (url.contains(info.getHost())) {
                    return info;
                }
            }
        }
        return null;
    }


    //------------------------------------------获取组件信息---------------------------------
    public DataViewBean findView(String code) {
        // Component lookups search only the group stored under the views key of the view map.
        if (appViewConfig != null && appViewConfig.getView() != null &&
                appViewConfig.getView().get("views") != null) {
            return findViewInList(code, appViewConfig.getView().get("views"));
        }
        return null;
    }

    /**
     * Static so callers can search any list; returns the first non-null bean whose key equals
     * code, or null for an empty code or list.
     */
    public static DataViewBean findViewInList(String code, ArrayList<DataViewBean> viewConfigs) {
        if (TextUtils.isEmpty(code) ||
                null == viewConfigs || viewConfigs.size() < 1) {
            return null;
        }
        int size = viewConfigs.size();
        DataViewBean bean;
        for (int i = 0; i < size; i++) {
            bean = viewConfigs.get(i);
            if (bean != null) {
                if (code.equals(bean.getKey())) {
                    return bean;
                }
            }
        }
        return null;
    }

    public ArrayList<DataViewBean> getViewList(String group) {
        if (appViewConfig != null && appViewConfig.getView() != null) {
            // An empty group name yields null without any lookup.
            if (TextUtils.isEmpty(group)) return null;
            return appViewConfig.getView().get(group);
        }
        return null;
    }
    //------------------------------------------数据加载---------------------------------
    /**
     * 加载Web配置
     */
    public void loadWebConfig() {
        // The cached copy is applied before the request so web lookups work offline; an invalid
        // copy is not applied, but its version is still sent.
        ConfigModel<WebConfigModel> config = ObjectCache.get(AppContext.getContext()).getObject("config", "sys_web", (ConfigModel<WebConfigModel>) null);
        if (config != null && config.isValid()) {
          webConfig = config.getConfig();
        }
        // Version 0 is sent when nothing is cached, and WebObserver handles the reply on an io
        // thread.
        RetrofitManager.createService(MainApi.class)
                .getWebConfig(config != null ? config.getVer() : 0)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new WebObserver(this));

    }

    /**
     * 加载广告配置
     */
    public void loadAdvConfig() {
        ConfigModel<AdvConfigModel> config = ObjectCache.get(AppContext.getContext()).getObject("config", "sys_adv", (ConfigModel<AdvConfigModel>) null);
        if (config != null && config.isValid()) {
            // A valid ad config already in memory, including defaults built by getAdvConfig, is
            // not replaced by the cached copy; only a fresh reply in AdvObserver overwrites it.
            if (advConfig == null || !advConfig.isValid()) {
                advConfig = config.getConfig();
            }
        }
        RetrofitManager.createService(MainApi.class)
                .getAdvConfig(config != null ? config.getVer() : 0)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new AdvObserver(this));

    }

    /**
     * 加载界面配置, 结果在主线程处理
     */
    public void loadAppView() {
        ConfigModel<AppViewConfig> config = ObjectCache.get(AppContext.getContext()).getObject("config", "sys_app_view", (ConfigModel<AppViewConfig>) null);
        if (config != null && config.isValid()) {
            appViewConfig = config.getConfig();
        }
        // Unlike the other loads, this reply is observed on the Android main thread, and
        // AppViewObserver then starts the web, ad and daily loads from there.
        RetrofitManager.createService(MainApi.class)
                .getViewConfig(config != null ? config.getVer() : 0)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new AppViewObserver(this));
    }

    public void updateDaily() {
        String dailyInfo = ObjectCache.get(AppContext.getContext()).getObject("config", "daily_last_date", (String) null);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Logger2.log(
                this,
                String.format("updateDailyInfo:上次日期:%s   当前日期%s", dailyInfo, format.format(new Date()))
        );
        // Fetches at most once per calendar day: when the yyyy-MM-dd string that DailyObserver
        // stored equals today's, nothing is fetched. A null stored value never matches, so the
        // first run always fetches.
        if (format.format(new Date()).equals(dailyInfo)) {
            return;
        }
        RetrofitManager.createService(ApiService.class).queryPageItemsBasic(
                "app/recommend/daily",
                0,
                "",
                true,
                0
        )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new DailyObserver(this));
    }

    /**
     * Drops only the in-memory copies; the ObjectCache entries remain, so the next getAdvConfig or
     * load call restores them.
     */
    public void clear() {
        appViewConfig = null;
        webConfig = null;
        advConfig = null;
    }

    /**
     * Callback shape for a tagged value with its version and for a tagged status code with a
     * message.
     */
    public interface ConfigListener<T> {
        void onValue(String tag, long version, T value);

        void onStatus(String tag, int status, String msg);
    }
}
