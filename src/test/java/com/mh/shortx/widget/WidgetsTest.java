/*
 * Adds widgets through Robolectric's widget manager and follows them through the app's updater,
 * its cache and its configure screens. Updates run on a background worker held by
 * WidgetUpdateService, so every step that starts one is followed by waiting for that worker and
 * then for the widget's views. Server fetches are counted from a snapshot taken when the test
 * instance is built, so each test sees only its own widget requests. The tests also check that a
 * redraw after a config change reuses the stored content unless the content source changes.
 */
package com.mh.shortx.widget;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mh.shortx.AppTest;
import com.mh.shortx.cache.CacheManager;
import com.mh.shortx.widget.config.ImageTextWidgetConfigureActivity;
import com.mh.shortx.widget.config.TextWidgetConfigureActivity;
import com.mh.shortx.widget.helper.WidgetUpdateService;
import com.mh.shortx.widget.update.WidgetUpdater;
import com.mh.xqyluf.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The launcher's part (adding a widget, its update broadcasts, showing its views and deleting it)
 * is played through Robolectric's widget manager.
 */
public class WidgetsTest extends AppTest {

    /**
     * The shadow plays the launcher: it creates widgets, calls their providers and inflates the
     * views each one last sent.
     */
    private final ShadowAppWidgetManager launcher = Shadows.shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));

    /**
     * JUnit builds a new instance for each test, so this list holds the widget requests made
     * before the current test began.
     */
    private final java.util.List<String> before = widgetRequests();

    private static java.util.List<String> widgetRequests() {
        // Only paths under /api/rest/app/widget/ count. The source argument below matches what
        // follows that prefix, including any query.
        return server.getRequests().stream().filter(r -> r.startsWith("/api/rest/app/widget/")).collect(java.util.stream.Collectors.toList());
    }

    /**
     * The widget fetches of this test, from this source.
     */
    private long fetches(String source) {
        // Skips earlier requests by count, which holds only while the server's list grows by
        // appending. An empty source counts every widget fetch of this test.
        return widgetRequests().stream().skip(before.size()).filter(r -> r.startsWith("/api/rest/app/widget/" + source)).count();
    }

    /**
     * Clicking the row opens a list dialog, and item is the position picked in it.
     */
    private static void choose(View row, int item) {
        row.performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
    }

    /**
     * Waits for the app's widget worker: a task queued after the widgets' updates ends after them.
     * Each test ends with it, so no update outlives its test.
     */
    @After
    public void waitForWidgetWorker() throws Exception {
        // The worker is the service's static executor. The empty task's get waits at most 20
        // seconds, so a stuck update fails the test instead of hanging it.
        Field worker = WidgetUpdateService.class.getDeclaredField("executor");
        worker.setAccessible(true);
        ((ExecutorService) worker.get(null)).submit(() -> { }).get(20, TimeUnit.SECONDS);
        waitFor(() -> true);
    }

    private <T extends View> T view(int widget, int id) {
        // Reads the views the widget last sent, so only the newest update shows.
        return launcher.getViewFor(widget).findViewById(id);
    }

    @Test
    public void aTextWidgetShowsTheServersTextKeepsItForItsIntervalAndRedrawsItsConfig() throws Exception {
        int widget = launcher.createWidget(TextWidget.class, R.layout.text_widget);
        // Creating the widget queues its first update. Even after the worker is idle, the view may
        // still show the loading text until the answer arrives.
        waitForWidgetWorker();
        waitFor(() -> fetches("recommend?mode=random") == 1 && !"加载中...".contentEquals(((TextView) view(widget, R.id.appwidget_text)).getText()));
        String shown = ((TextView) view(widget, R.id.appwidget_text)).getText().toString();
        // A second update broadcast within the widget's interval must redraw from the cache, with
        // no new fetch.
        launcher.getAppWidgetProviderFor(widget).onUpdate(RuntimeEnvironment.getApplication(), AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()), new int[]{widget});
        waitForWidgetWorker();
        assertEquals(1, fetches(""));
        // Calling the updater directly with a null widget manager still keeps the same text and
        // makes no request.
        new WidgetUpdater().update(RuntimeEnvironment.getApplication(), null, widget);
        assertEquals(shown, ((TextView) view(widget, R.id.appwidget_text)).getText().toString());
        assertEquals(1, fetches(""));

        TextWidgetConfigureActivity configure = Robolectric.buildActivity(TextWidgetConfigureActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget)).setup().get();
        // Text size item 3 and style item 0 are picked. The check below expects size item 3 to
        // draw at 18sp, that is 18 times the scaled density in pixels.
        choose(configure.findViewById(R.id.id_widget_text_size), 3);
        choose(configure.findViewById(R.id.id_widget_text_style), 0);
        // The left button saves, returns the widget id as the result and redraws from the stored
        // text without fetching.
        configure.findViewById(R.id.left).performClick();
        waitForWidgetWorker();
        assertEquals(widget, Shadows.shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        float big = 18 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().scaledDensity;
        waitFor(() -> ((TextView) view(widget, R.id.appwidget_text)).getTextSize() == big);
        assertEquals(shown, ((TextView) view(widget, R.id.appwidget_text)).getText().toString());
        assertEquals(1, fetches(""));

        // Deleting the widget drops both its config key and its cached content key.
        launcher.getAppWidgetProviderFor(widget).onDeleted(RuntimeEnvironment.getApplication(), new int[]{widget});
        assertNull(CacheManager.getInstance().getCache(WidgetUpdater.CONFIG_KEY_PREFIX + widget));
        assertNull(CacheManager.getInstance().getCache(WidgetUpdater.CACHE_KEY_PREFIX + widget));
    }

    @Test
    public void anImageWidgetDrawsItsPictureAndItsSettingsButtonRefetchesOnlyForANewSource() throws Exception {
        int widget = launcher.createWidget(ImageTextWidget.class, R.layout.image_text_widget);
        waitForWidgetWorker();
        // The layout's placeholder is square; the server's picture is not.
        BitmapDrawable picture = waitFor(() -> {
            android.graphics.drawable.Drawable shown = ((ImageView) view(widget, R.id.appwidget_image)).getDrawable();
            // The wait ends only when exactly one recommend fetch was made and the image is a
            // bitmap with unequal sides, that is, the server's picture.
            return fetches("recommend") == 1 && shown instanceof BitmapDrawable
                    && ((BitmapDrawable) shown).getBitmap().getWidth() != ((BitmapDrawable) shown).getBitmap().getHeight() ? (BitmapDrawable) shown : null;
        });
        // The picture must be about 16:9, so width over height within 0.02 of 1.778.
        assertEquals(16f / 9f, picture.getBitmap().getWidth() / (float) picture.getBitmap().getHeight(), 0.02f);
        assertFalse(view(widget, R.id.appwidget_loading).isShown());
        // Before any config change the image alpha is 200.
        assertEquals(200, ((ImageView) view(widget, R.id.appwidget_image)).getImageAlpha());

        // The settings button starts the configure screen with source set to setting. That intent
        // is reused to open the screen twice.
        view(widget, R.id.appwidget_setting).performClick();
        Intent reopen = waitFor(AppTest::nextStarted);
        assertEquals("setting", reopen.getStringExtra("source"));

        ImageTextWidgetConfigureActivity configure = Robolectric.buildActivity(ImageTextWidgetConfigureActivity.class, reopen).setup().get();
        ((SeekBar) configure.findViewById(R.id.id_widget_icon_alpha)).setProgress(100);
        // After the alpha bar is moved to 100, saving redraws with an image alpha of 155. Nothing
        // new is fetched, since the source is unchanged.
        configure.findViewById(R.id.left).performClick();
        waitForWidgetWorker();
        waitFor(() -> ((ImageView) view(widget, R.id.appwidget_image)).getImageAlpha() == 155);
        assertEquals(1, fetches(""));

        configure = Robolectric.buildActivity(ImageTextWidgetConfigureActivity.class, reopen).setup().get();
        // Picking source item 0 switches to daily content, which costs exactly one daily fetch and
        // fills the text view.
        choose(configure.findViewById(R.id.id_widget_source), 0);
        configure.findViewById(R.id.left).performClick();
        waitForWidgetWorker();
        waitFor(() -> fetches("daily") == 1);
        assertTrue(((TextView) view(widget, R.id.appwidget_text)).getText().length() > 0);
    }
}
