/*
 * Edits and saves the settings of one text-only home-screen widget. onCreate takes the widget id
 * and launch source from the intent, then loads the cached WidgetConfig for that id into a
 * TextConfigPanel. finish stores the panel's config back under the same cache key and asks
 * WidgetUpdateService to update the TextWidget. It then returns RESULT_OK with the id. onDestroy
 * releases the panel afterwards.
 */
package com.mh.shortx.widget.config;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mh.shortx.cache.CacheManager;
import com.mh.shortx.common.util.StatusBarHelper;
import com.mh.shortx.module.bean.widget.WidgetConfig;
import com.mh.shortx.widget.TextWidget;
import com.mh.shortx.widget.config.editor.TextConfigPanel;
import com.mh.shortx.widget.helper.WidgetUpdateService;
import com.mh.xqyluf.R;

/**
 * @description 文本小部件配置界面
 */
public class TextWidgetConfigureActivity extends Activity implements View.OnClickListener {

    private TextConfigPanel panel;
    private int widgetId;

    private String source;

    @Override
    public void finish() {
        if (panel != null)
            CacheManager.getInstance().putCache("widget_config_" + widgetId, panel.getConfig(), 0L);

        Bundle bundle = new Bundle();
        bundle.putString("type", "text");
        // Unlike the image screen, a launch from "setting" always asks for a refresh, whatever was
        // changed.
        if ("setting".equals(source))
            bundle.putString("action", "refresh");
        // The text widget's provider; the "type" value "text" picks its builder.
        WidgetUpdateService.requestUpdate(this, TextWidget.class, bundle, widgetId);

        //配置成功，返回配置结果
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, resultValue);

        super.finish();
    }

    @Override
    public void onClick(View v) {
        // The panel consumes its own rows; anything it does not handle, such as the back button,
        // falls through.
        if (panel != null && panel.handleClick(v))
            return;

        if (v.getId() == R.id.left)
            finish();
        else if (panel != null)
            panel.handleClick(v);
    }

    @Override
    public void onCreate( Bundle icicle) {
        super.onCreate(icicle);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Absent extras leave widgetId at 0, the same value as INVALID_APPWIDGET_ID, so the
            // exit below covers that case too.
            widgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            source = extras.getString("source", "");
        }

        // 如果没有Id，直接退出
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID){
            setResult(RESULT_CANCELED);
            // Past this screen's own finish, which would report OK and update the widget.
            super.finish();
            return;
        }

        //页面布局初始化
        setContentView(R.layout.widget_text_configure);
        StatusBarHelper.setLightStatusBar(this, true);

        //加载配置
        panel = new TextConfigPanel(this, this);
        // The layout must already be set so the panel's findViewById calls succeed. A null cache
        // entry becomes a default WidgetConfig inside loadConfig.
        panel.loadConfig((WidgetConfig) CacheManager.getInstance().getCache("widget_config_" + widgetId));

        //设置返回按钮点击事件
        findViewById(R.id.left).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (panel != null) {
            panel.release();
            panel = null;
        }
        super.onDestroy();
    }
}
