/*
 * Base of the widget view builders. The constructor creates the RemoteViews through the subclass's
 * createViews, bind fills them, and updateWidget pushes them to the widget. Because updateWidget
 * clears the views afterwards, each builder serves a single update.
 */
package com.mh.shortx.widget.view;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.mh.shortx.module.bean.widget.WidgetConfig;
import com.mh.shortx.module.bean.widget.WidgetDataBean;
import com.mh.shortx.widget.update.WidgetResourceLoader;

public abstract class WidgetViewBuilder<T extends WidgetDataBean, C extends WidgetConfig> {


    protected RemoteViews views;

    protected int widgetId;

    public WidgetViewBuilder(Context context, int appWidgetId, C config) {
        // Runs before any subclass field is set, so createViews may use only its parameters.
        views = createViews(context, appWidgetId, config);
        widgetId = appWidgetId;
    }

    /**
     * 绑定数据
     *
     * @param data   the data
     * @param loader the loader
     * @return the widget view builder
     */
    public abstract WidgetViewBuilder bind(T data, WidgetResourceLoader loader);

    /**
     * 清楚缓存对象
     */
    public void clear() {
        views = null;
    }

    /**
     * Gets views.
     *
     * @return the views
     */
    public RemoteViews getViews() {
        return views;
    }

    /**
     * 更新对应的widget
     */
    public void updateWidget(AppWidgetManager manager) {
        // Ids of zero or below are skipped, yet the views are cleared either way.
        if (widgetId > 0 && views != null && manager != null) {
            manager.updateAppWidget(widgetId, views);
        }
        clear();
    }


    abstract RemoteViews createViews(Context context, int appWidgetId, C config);

}
