/*
 * Home-screen widget provider for the text-only widget. Each update passes type "text" and the
 * widget ids to WidgetUpdateService, and adding or removing this widget kind records an analytics
 * event. Deleting an instance drops its config and data cache entries under the same WidgetUpdater
 * prefixes the updater reads.
 */
package com.mh.shortx.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.mh.shortx.cache.CacheManager;
import com.mh.shortx.widget.helper.WidgetUpdateService;
import com.mh.shortx.widget.helper.WidgetUpdaterBinding;
import com.mh.shortx.widget.update.WidgetUpdater;

@WidgetUpdaterBinding(WidgetUpdater.class)
public class TextWidget extends AppWidgetProvider {

    public static final String TAG = "TextWidget";


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        Bundle args = new Bundle();
        // WidgetUpdater reads "type", and "text" makes it draw with TextViewBuilder.
        args.putString("type", "text");
        WidgetUpdateService.update(context, this, args, appWidgetIds);

    }

    @Override
    public void onEnabled(Context context) {

        StatService.onEvent(context, "widget_add", "text");

    }

    @Override
    public void onDisabled(Context context) {

        StatService.onEvent(context, "widget_delete", "text");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        if (appWidgetIds == null) return;
        // Keys carry the widget id, so each deleted widget loses only its own config and data
        // entries.
        for (int appWidgetId : appWidgetIds) {
            CacheManager.getInstance().removeCache(WidgetUpdater.CONFIG_KEY_PREFIX + appWidgetId);
            CacheManager.getInstance().removeCache(WidgetUpdater.CACHE_KEY_PREFIX + appWidgetId);
        }

    }

}
