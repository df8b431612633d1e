/*
 * Sets Fresco's native library loader to test mode before the app's normal start-up, since the
 * test host has no native libraries.
 */
package com.mh.shortx;

import com.facebook.soloader.SoLoader;

/**
 * The app as Robolectric hosts it (Robolectric uses a TestApp beside App): the host has no native
 * libraries, so Fresco's loader runs without them.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        // This runs before super.onCreate, so the test mode is already set when App.onCreate runs.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
