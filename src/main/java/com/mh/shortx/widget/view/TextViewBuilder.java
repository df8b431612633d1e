/*
 * Builds the text-only widget view: createViews picks the bold or plain layout and sets the
 * configured text size, and bind writes the bean's text or the login prompt.
 */
package com.mh.shortx.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.mh.shortx.module.bean.widget.WidgetConfig;
import com.mh.shortx.module.bean.widget.WidgetDataBean;
import com.mh.shortx.widget.update.WidgetResourceLoader;
import com.mh.xqyluf.R;

public class TextViewBuilder extends WidgetViewBuilder {

    /**
     * Prompt shown for "login" beans, also used by ImageTextViewBuilder.
     */
    static final String LOGIN_TEXT = "请登录后查看";


    public TextViewBuilder(Context context, int appWidgetId, WidgetConfig config) {
        super(context, appWidgetId, config);
    }


    /**
     * Binds the data only while the views still exist.
     */
    public TextViewBuilder bindIfReady(WidgetDataBean data, WidgetResourceLoader loader) {
        // Gives the same result as bind, which checks views itself; once updateWidget has cleared
        // them, both calls do nothing.
        if (views == null) return this;
        return bind(data, loader);
    }

    @Override
    RemoteViews createViews(Context context, int appWidgetId, WidgetConfig config) {
        // createViews runs inside the base constructor, so a null config falls back to defaults
        // here.
        if (config == null) config = new WidgetConfig();
        RemoteViews views = new RemoteViews(context.getPackageName(), config.isTextBold() ? R.layout.text_widget_bold : R.layout.text_widget);
        views.setFloat(R.id.appwidget_text, "setTextSize", config.getTextSize());
        return views;
    }

    /**
     * Bind TextViewBuilder.
     */
    @Override
    public TextViewBuilder bind(WidgetDataBean data, WidgetResourceLoader loader) {

        // "common" beans show their text and "login" beans ask for a login; null data leaves the
        // layout's default text.
        if (views != null && data != null && "common".equals(data.getView())) {


            if (!TextUtils.isEmpty(data.getText())) {
                views.setTextViewText(R.id.appwidget_text, data.getText());
            }

        } else if (views != null && data != null && "login".equals(data.getView())) {
            views.setTextViewText(R.id.appwidget_text, LOGIN_TEXT);
        }
        return this;
    }

}
