/*
 * Declares the update call that WidgetUpdateService runs on its worker thread, on a new instance
 * for each request.
 */
package com.mh.shortx.widget.helper;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Draws widgets; runs off the main thread, so it may block on the network.
 */
public abstract class BaseWidgetUpdater {

    /**
     * Subclasses need a public no-argument constructor, because the service creates them with
     * newInstance.
     */
    public abstract void update(@NonNull Context context, @Nullable Bundle data, int... appWidgetIds);
}
