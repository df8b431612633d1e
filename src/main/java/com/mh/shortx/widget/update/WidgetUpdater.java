/*
 * Refreshes each given widget id in turn. It loads the widget's config and last data bean from
 * CacheManager, decides whether to fetch new data from the app's widget API, and finally draws the
 * result through the text or image builder chosen by "type". While a fetch runs, the widget is
 * first redrawn from the old cache, and the image version also shows a loading indicator. Fetched
 * "common" data is written back to the cache with a new timestamp, while a login reply is shown
 * but not stored.
 */
package com.mh.shortx.widget.update;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mh.shortx.App;
import com.mh.shortx.cache.CacheManager;
import com.mh.shortx.module.bean.widget.WidgetConfig;
import com.mh.shortx.module.bean.widget.WidgetDataBean;
import com.mh.shortx.widget.view.ImageTextViewBuilder;
import com.mh.shortx.widget.view.TextViewBuilder;

import org.json.JSONObject;

import smo.edian.libs.base.core.log.Logger2;

public class WidgetUpdater extends com.mh.shortx.widget.helper.BaseWidgetUpdater {


    /**
     * Joined with the widget id to form cache keys; the providers' onDeleted removes the same
     * keys.
     */
    public static final String CONFIG_KEY_PREFIX = "widget_config_";
    public static final String CACHE_KEY_PREFIX = "widget_cache_";
    private static final String TAG = "CommonWidgetUpdater";


    @Override
    public void update(@NonNull Context context, @Nullable Bundle data, int... appWidgetIds) {

        if (appWidgetIds == null) return;
        if (appWidgetIds.length < 1) return;

        WidgetResourceLoader loader = new WidgetResourceLoader();

        // "type" picks the builder; "action" is "update", "refresh" (always refetch) or "config"
        // (never fetch, only redraw from cache). No data means both defaults.
        if (data == null) data = new Bundle();
        String type = data.getString("type", "text");
        String action = data.getString("action", "update");

        AppWidgetManager manager = AppWidgetManager.getInstance(context);

        for (int appWidgetId : appWidgetIds) {

            Logger2.log(TAG, "type:" + type + " data:" + appWidgetId);

            // 1: 加载配置文件
            WidgetConfig config = null;

            // A missing or wrongly typed entry, or any cache error, leaves config null, and the
            // defaults below then apply.
            try {
                config = (WidgetConfig) CacheManager.getInstance().getCache(CONFIG_KEY_PREFIX + appWidgetId);
            } catch (Exception ex) {
                // ignore
            }

            // 2: 加载缓存数据
            WidgetDataBean dataCache = null;
            try {
                dataCache = (WidgetDataBean) CacheManager.getInstance().getCache(CACHE_KEY_PREFIX + appWidgetId);
            } catch (Exception ex) {
                // ignore
            }


            // 3: 过期、请求数据
            if (config == null) config = new WidgetConfig();

            // Fetches when there is no cache, when its age in whole seconds exceeds
            // config.getInterval(), or on "refresh"; e.g. with interval 3600, an age of 3600.9 s
            // divides to 3600, which is not greater, so no fetch happens yet.
            if (!"config".equals(action) && (dataCache == null || ((System.currentTimeMillis() - dataCache.getTime()) / 1000) > config.getInterval() || "refresh".equals(action))) {


                Logger2.log(TAG, "action:" + action);

                if (!"config".equals(action)) {

                    if ("text".equals(type)) {
                        // Pushes the old data first, since fetchJson below blocks until the reply
                        // arrives.
                        new TextViewBuilder(context, appWidgetId, config).bindIfReady(dataCache, loader).updateWidget(manager);
                    } else if ("image".equals(type)) {
                        new ImageTextViewBuilder(context, appWidgetId, config).bindWithLoading(dataCache, loader).updateWidget(manager);
                    }
                    // 拼装Url 拉取数据
                    String url = App.get().getApiRootUrl() + "app/widget/" + config.getSource() + "?mode=" + config.getMode() + "&r=" + System.currentTimeMillis();

                    JSONObject json = loader.fetchJson(url);

                    if (json != null) {
                        int code = json.optInt("code", -1);
                        // Only code 0 with a data field replaces the cache; a null reply or any
                        // code other than -3000 keeps the old bean, which is then drawn again.
                        if (code == 0 && json.has("data")) {

                            JSONObject dataJson = json.optJSONObject("data");
                            dataCache = new WidgetDataBean("common");
                            dataCache.setId(dataJson.optLong("id", 0L));
                            dataCache.setIcon(dataJson.optString("icon"));
                            dataCache.setText(dataJson.optString("text"));
                            dataCache.setTime(System.currentTimeMillis());

                            CacheManager.getInstance().putCache(CACHE_KEY_PREFIX + appWidgetId, dataCache, 0L);
                        } else if (code == -3000) {
                            // 需要登录
                            dataCache = new WidgetDataBean("login");
                        }
                    }

                }
            }

            Logger2.log(TAG, "type:" + type + "   data:" + dataCache);
            // New builders are needed because updateWidget cleared the earlier ones; a type other
            // than "text" or "image" draws nothing.
            if ("text".equals(type)) {
                new TextViewBuilder(context, appWidgetId, config).bind(dataCache, loader).updateWidget(manager);
            } else if ("image".equals(type)) {
                new ImageTextViewBuilder(context, appWidgetId, config).bind(dataCache, loader).updateWidget(manager);
            }
        }

    }


}
