/*
 * Builds the RemoteViews of the image-and-text widget. createViews applies the config's bold or
 * plain layout, image alpha, text size and settings button. bind fills in the text and a 16:9
 * centre-cropped picture downloaded through WidgetResourceLoader. bindWithLoading draws the same
 * content but leaves the loading indicator showing, for the interim view WidgetUpdater pushes
 * before it fetches.
 */
package com.mh.shortx.widget.view;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.mh.shortx.module.bean.widget.WidgetConfig;
import com.mh.shortx.module.bean.widget.WidgetDataBean;
import com.mh.shortx.widget.config.ImageTextWidgetConfigureActivity;
import com.mh.shortx.widget.update.WidgetResourceLoader;
import com.mh.xqyluf.R;

import java.io.File;

public class ImageTextViewBuilder extends WidgetViewBuilder {


    public ImageTextViewBuilder(Context context, int appWidgetId, WidgetConfig config) {
        super(context, appWidgetId, config);
    }

    /**
     * Binds the data and then shows the loading indicator.
     *
     * @param data   the data
     * @param loader the loader
     * @return the image text view builder
     */
    public ImageTextViewBuilder bindWithLoading(WidgetDataBean data, WidgetResourceLoader loader) {
        if (views == null) return this;
        bind(data, loader);
        // Must come after bind, which hides the indicator first.
        views.setInt(R.id.appwidget_loading, "setVisibility", View.VISIBLE);
        return this;
    }

    @Override
    RemoteViews createViews(Context context, int appWidgetId, WidgetConfig config) {
        if (config == null) config = new WidgetConfig();

        RemoteViews views = new RemoteViews(context.getPackageName(), config.isTextBold() ? R.layout.image_text_widget_bold : R.layout.image_text_widget);
        // ImageView gained setImageAlpha only in JELLY_BEAN, so older versions call setAlpha with
        // the same value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            views.setInt(R.id.appwidget_image, "setImageAlpha", config.getImageAlpha());
        } else {
            views.setInt(R.id.appwidget_image, "setAlpha", config.getImageAlpha());
        }

        views.setFloat(R.id.appwidget_text, "setTextSize", config.getTextSize());

        views.setInt(R.id.appwidget_setting, "setVisibility", config.isSetting() ? View.VISIBLE : View.GONE);

        if (config.isSetting()) {
            Intent intent = new Intent(context, ImageTextWidgetConfigureActivity.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intent.putExtra("source", "setting");
            // Using the widget id as the request code keeps one PendingIntent per widget, because
            // extras alone do not make PendingIntents distinct; FLAG_UPDATE_CURRENT refreshes the
            // extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.appwidget_setting, pendingIntent);
        }

        return views;
    }


    @Override
    public ImageTextViewBuilder bind(WidgetDataBean data, WidgetResourceLoader loader) {
        // The indicator is hidden on every bind, so a plain bind ends the loading state.
        if (views != null)
            views.setInt(R.id.appwidget_loading, "setVisibility", View.GONE);
        if (views != null && data != null && "common".equals(data.getView())) {

            Bitmap bitmap = null;

            if (!TextUtils.isEmpty(data.getIcon())) {
                File f = loader.downloadImage(data.getIcon());
                if (f != null && f.exists()) {
                    // The download and decode run on the calling thread; e.g. a 1000x1000 file
                    // gives quotients 1 and 0, so it decodes at full size and is then cropped to a
                    // 1000x562 centre band.
                    Bitmap rawBitmap = loader.decodeSampledBitmap(f.getAbsolutePath(), 720, 1280);
                    bitmap = WidgetResourceLoader.cropCenter(rawBitmap, (16F / 9F));
                    // An exactly 16:9 picture comes back as the same bitmap, which must stay.
                    if (rawBitmap != null && rawBitmap != bitmap && !rawBitmap.isRecycled()) {
                        rawBitmap.recycle();
                    }
                }
            }

            // Empty text or a missing bitmap leaves whatever the layout already shows in that
            // view.
            if (!TextUtils.isEmpty(data.getText())) {
                views.setTextViewText(R.id.appwidget_text, data.getText());
            }

            if (bitmap != null) {
                views.setImageViewBitmap(R.id.appwidget_image, bitmap);
            }
        } else if (views != null && data != null && "login".equals(data.getView())) {
            // LOGIN_TEXT is shared with TextViewBuilder.
            views.setTextViewText(R.id.appwidget_text, TextViewBuilder.LOGIN_TEXT);
        }
        return this;
    }

}
