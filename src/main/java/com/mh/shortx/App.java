/*
 * Supplies the library's BaseApp with this app's server root, debug flag, action protocol, row
 * cell and bean factories and current user token. It also holds the config manager and user
 * settings, both created lazily under the app's lock. initApp applies the saved night mode before
 * it registers push. The bean factory maps the server's category numbers to post classes and picks
 * the ad row class from the ad config on every call. Settings are read from ObjectCache once and
 * are kept across starts only after saveSystemConfig writes them back.
 */
package com.mh.shortx;

import android.support.v7.app.AppCompatDelegate;

import com.mh.shortx.config.ConfigCacheManager;
import com.mh.shortx.login.UserSession;
import com.mh.shortx.module.bean.common.ContactBean;
import com.mh.shortx.module.bean.common.PromoteBean;
import com.mh.shortx.module.bean.config.AdvConfigModel;
import com.mh.shortx.module.bean.gdt.GdtNativeExpressBean;
import com.mh.shortx.module.bean.posts.DailyFeedsBean;
import com.mh.shortx.module.bean.posts.EssayBean;
import com.mh.shortx.module.bean.posts.FeedsBean;
import com.mh.shortx.module.bean.posts.VideoBean;
import com.mh.shortx.module.bean.system.Config;
import com.mh.shortx.module.bean.tt.TTFeedsBean;
import com.mh.shortx.module.cell.AppItemCellFactory;
import com.mh.shortx.module.url.ViewRenderer;
import com.mh.shortx.push.PushManager;
import com.mh.shortx.util.ApiUrls;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.bean.ItemBeanFactory;
import smo.edian.libs.base.bean.user.UserToken;
import smo.edian.libs.base.core.action.base.ActionProtocol;
import smo.edian.libs.base.utils.ObjectCache;
import smo.edian.libs.widget.model.cell.ItemCellFactory;

/**
 * The application: its settings, config, session and the parts the library asks it for.
 */
public class App extends BaseApp {

    public static final String WX_APP_ID = "wx0000000000000000";
    public static final String QQ_APP_ID = "1100000000";

    /**
     * The system property that points the app at its server, e.g. a server on this machine.
     */
    public static final String API_ROOT_PROPERTY = "shortx.api.root";

    private ConfigCacheManager configManage;
    private Config systemConfig;

    /**
     * Casts BaseApp's instance, so it throws ClassCastException if another class is the running
     * application.
     */
    public static App get() {
        return (App) BaseApp.getApp();
    }

    @Override
    public String getApiRootUrl() {
        // A value set for shortx.api.root overrides ApiUrls.API_BASE; with the property unset, the
        // built-in base is used.
        return System.getProperty(API_ROOT_PROPERTY, ApiUrls.API_BASE);
    }

    @Override
    public boolean isDebug() {
        // True when the installed package is debuggable, read from its application flags at
        // runtime rather than from a build constant.
        return (getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    protected void initApp() {
        // Reading the settings here loads them from ObjectCache on first use, so the night mode
        // saved by an earlier run is applied.
        AppCompatDelegate.setDefaultNightMode(getSystemConfig().isNight()
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        PushManager.registerPush(this);
    }

    public synchronized ConfigCacheManager getConfigManage() {
        // Synchronized lazy creation, so concurrent callers share one manager.
        if (configManage == null) configManage = new ConfigCacheManager();
        return configManage;
    }

    /**
     * The user's settings, kept across starts.
     */
    public synchronized Config getSystemConfig() {
        if (systemConfig == null) {
            // Falls back to a new Config when nothing is cached, so callers never get null; later
            // calls return this same object, so edits are seen app-wide but persist only after
            // saveSystemConfig.
            systemConfig = ObjectCache.get(this).getObject("config", "system_config", (Config) null);
            if (systemConfig == null) systemConfig = new Config();
        }
        return systemConfig;
    }

    public synchronized void saveSystemConfig() {
        ObjectCache.get(this).putObject("config", "system_config", getSystemConfig());
    }

    @Override
    public ActionProtocol getActionProtocol() {
        // Each call builds a new renderer, as the factories below do; nothing is cached here.
        return new ViewRenderer();
    }

    @Override
    public ItemCellFactory getItemCellFactory() {
        return new AppItemCellFactory();
    }

    @Override
    public ItemBeanFactory getItemBeanFactory() {
        return new ItemBeanFactory() {
            @Override
            public Class<?> getUserItemCls(int cate) {
                // Maps the server's category numbers to bean classes, for example 112 gives
                // VideoBean; any category not listed returns null.
                switch (cate) {
                    case 110:
                        return FeedsBean.class;
                    case 111:
                        return DailyFeedsBean.class;
                    case 112:
                        return VideoBean.class;
                    case 113:
                        return EssayBean.class;
                    case 54:
                        return ContactBean.class;
                    case 90:
                        return PromoteBean.class;
                    case 91:
                        // The ad row is the configured platform's, or none while ads are off.
                        AdvConfigModel adv = getConfigManage().getAdvConfig();
                        if (adv == null || !adv.isStatus()) return null;
                        // Only a platform of exactly "tt" picks TTFeedsBean; a missing or
                        // different value picks GdtNativeExpressBean.
                        return "tt".equals(adv.getConfig("platform")) ? TTFeedsBean.class : GdtNativeExpressBean.class;
                }
                return null;
            }
        };
    }

    @Override
    public UserToken getCurrentUserToken() {
        return UserSession.getInstance().getToken();
    }
}
