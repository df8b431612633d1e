/*
 * Edits and saves the settings of one image-and-text home-screen widget. onCreate reads the widget
 * id and launch source from the intent. It loads the cached WidgetConfig for that id into an
 * ImageConfigPanel and remembers which data source it started with. Clicks go to the panel first.
 * finish writes the edited config back to the cache, asks WidgetUpdateService to redraw the widget
 * and returns RESULT_OK with the id. onDestroy releases the panel, so finish must run before it.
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
import com.mh.shortx.widget.ImageTextWidget;
import com.mh.shortx.widget.config.editor.ImageConfigPanel;
import com.mh.shortx.widget.helper.WidgetUpdateService;
import com.mh.xqyluf.R;

/**
 * @description 图文小部件配置界面
 */
public class ImageTextWidgetConfigureActivity extends Activity implements View.OnClickListener {

    private ImageConfigPanel panel;
    private int widgetId;

    /**
     * Data source as loaded, compared in finish to tell whether the user switched sources.
     */
    private String initialSource;
    private String source;

    @Override
    public void finish() {
        //缓存小部件配置
        if (panel != null)
            CacheManager.getInstance().putCache("widget_config_"+widgetId, panel.getConfig(), 0L);

        Bundle bundle = new Bundle();
        bundle.putString("type", "image");
        // When opened with source "setting", an unchanged source sends "config" and a changed one
        // sends "refresh". For example, "daily" then "recommend" gives "refresh". The "" + prefix
        // turns a null initial source into the text "null" instead of throwing.
        if ("setting".equals(source))
            bundle.putString("action", ("" + initialSource).equals(panel.getConfig().getSource()) ? "config" : "refresh");
        WidgetUpdateService.requestUpdate(this, ImageTextWidget.class, bundle, widgetId);

        //配置成功，返回配置结果
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        setResult(RESULT_OK, resultValue);

        super.finish();
    }

    @Override
    public void onClick(View v) {
        //首先执行面板的点击事件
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

        //获取查看小部件的Activity来源和小部件Id
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // With no extras the field keeps its default 0, which equals INVALID_APPWIDGET_ID, so
            // the check below still exits.
            widgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            // Missing source becomes "", which never matches "setting" in finish.
            source = extras.getString("source", "");
        }

        // 如果没有Id，直接退出
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            setResult(RESULT_CANCELED);
            // Past this screen's own finish, which would report OK and update the widget.
            super.finish();
            return;
        }

        // UI显示初始化
        setContentView(R.layout.widget_image_text_configure);
        StatusBarHelper.setLightStatusBar(this, true);

        //加载配置
        panel = new ImageConfigPanel(this, this);
        // Must follow setContentView because the panel looks up its views in this layout. A cache
        // miss gives null, which loadConfig replaces with a default WidgetConfig.
        panel.loadConfig((WidgetConfig) CacheManager.getInstance().getCache("widget_config_" + widgetId));
        // Read after loadConfig so a default config still yields a source to compare against.
        initialSource = panel.getConfig().getSource();

        //设置返回按钮监听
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
