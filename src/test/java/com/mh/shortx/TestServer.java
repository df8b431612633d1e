package com.mh.shortx;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import server.StubServer;

/**
 * The stand-in server on a loopback port, and waiting for the app's background work.
 */
public final class TestServer {

    private static StubServer server;

    /**
     * Starts the server once and points the app at it; call before the app is created.
     */
    public static synchronized StubServer start() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(App.API_ROOT_PROPERTY, server.getApiRoot());
        return server;
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
