/*
 * Finds the updater class named by a provider's WidgetUpdaterBinding and runs a new instance of it
 * on one shared background thread. update is called from a provider's broadcast and holds that
 * broadcast open through goAsync. requestUpdate is called from elsewhere, so it has no broadcast
 * to hold. Both paths meet in run, which finishes the pending result once the work ends, or at
 * once when the provider has no binding.
 */
package com.mh.shortx.widget.helper;

import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a widget provider's updater, named by its WidgetUpdaterBinding, off the main thread.
 */
public class WidgetUpdateService {

    /**
     * One thread, so updates run one at a time in the order they were asked for.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * From a provider's update broadcast: the broadcast is kept open until the update ends, so it
     * completes with the app in the background.
     */
    public static void update(Context context, AppWidgetProvider provider, Bundle args, int[] appWidgetIds) {
        BroadcastReceiver.PendingResult pending = null;
        try {
            pending = provider.goAsync();
        } catch (IllegalStateException e) {
            // not inside onReceive
        }
        // The application context is passed so the background task does not hold the caller's
        // context.
        run(context.getApplicationContext(), provider.getClass(), args, appWidgetIds, pending);
    }

    /**
     * From the app, e.g. a configure screen: updates one widget of the provider.
     */
    public static void requestUpdate(Context context, Class<? extends AppWidgetProvider> provider, Bundle args, int appWidgetId) {
        run(context.getApplicationContext(), provider, args, new int[]{appWidgetId}, null);
    }

    private static void run(final Context context, Class<?> provider, final Bundle args, final int[] ids,
                            final BroadcastReceiver.PendingResult pending) {
        WidgetUpdaterBinding binding = provider.getAnnotation(WidgetUpdaterBinding.class);
        if (binding == null) {
            // Without a binding nothing runs, but the held broadcast must still be finished.
            if (pending != null) pending.finish();
            return;
        }
        final Class<? extends BaseWidgetUpdater> updaterClass = binding.value();
        executor.execute(() -> {
            try {
                // Any exception from creating or running the updater is printed and swallowed; the
                // finally block still finishes the broadcast.
                updaterClass.newInstance().update(context, args, ids);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (pending != null) pending.finish();
            }
        });
    }
}
