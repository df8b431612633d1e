/*
 * Base class for Robolectric tests that run the app against a StubServer on a free local port.
 * Each test class starts its own server and points the app at it through the App.API_ROOT_PROPERTY
 * system property. After each test it resets the activity stack, FileProvider's cached roots,
 * CacheManager, RetrofitManager and the UserSession instance, so nothing carries over. Helpers
 * drive the main looper until a value appears, log in through MainApi, open activities, run
 * started services and search view trees for text.
 */
package com.mh.shortx;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mh.shortx.api.MainApi;
import com.mh.shortx.cache.CacheManager;
import com.mh.shortx.login.LoginCallback;
import com.mh.shortx.login.UserSession;
import com.mh.shortx.module.bean.user.UserLoginInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.StubServer;
import smo.edian.libs.base.app.ActivityStack;
import smo.edian.libs.base.net.http.RetrofitManager;

/**
 * Tests of the app against the stand-in server on a loopback port. The app's singletons outlive
 * one test, so each test ends by dropping them and closing its screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;

    /**
     * Each test class has a server of its own, as the server keeps what the tests change.
     */
    @BeforeClass
    public static void startServer() {
        // Stops the previous class's server and clears the field first, because startStubServer
        // reuses any server still held there.
        if (server != null) server.stop();
        server = null;
        server = startStubServer();
    }

    /**
     * Synchronized and reusing a running server, so Launcher can share it. Port 0 lets the system
     * pick a free port, and a failed start becomes an IllegalStateException.
     */
    static synchronized StubServer startStubServer() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        // Set on every call, so the app reads this server's root even when the server is reused.
        System.setProperty(App.API_ROOT_PROPERTY, server.getApiRoot());
        return server;
    }

    @After
    public void dropSingletons() throws Exception {
        ActivityStack.getInstance().clear();
        // Each test has a data folder of its own, which the file provider would otherwise keep.
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        CacheManager.release();
        RetrofitManager.reset();
        // UserSession's static instance is set back to null so the next test builds a new session.
        Field session = UserSession.class.getDeclaredField("instance");
        session.setAccessible(true);
        session.set(null, null);
        // Set again after the resets, so the next test in this class still reaches this server.
        System.setProperty(App.API_ROOT_PROPERTY, server.getApiRoot());
    }

    /**
     * Runs the main looper, its clock moving on, until the value is there; at most twenty seconds, as a loaded machine may be slow.
     */
    protected static <T> T waitFor(Callable<T> value) {
        // Wall-clock time bounds the wait while the looper's own clock moves 100 ms per round. A
        // value counts once it is non-null and not Boolean.FALSE, so a Callable returning Boolean
        // waits for true.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                T v = value.call();
                if (v != null && !Boolean.FALSE.equals(v)) return v;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // An exception from the callable or an interrupted sleep fails the test as an
            // AssertionError.
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Logs in through WeChat's server login with the given code, as the WeChat reply would.
     */
    protected static UserLoginInfo login(String code) {
        // A one-element array lets the anonymous callback store the result for waitFor to poll.
        final UserLoginInfo[] done = new UserLoginInfo[1];
        // The request runs on an io thread and the result is delivered on the main looper, which
        // only waitFor drives here; onError throws AssertionError from the callback.
        RetrofitManager.createService(MainApi.class).loginWeixin(code, "device", Build.BRAND, Build.MODEL, "wifi", "1", "android")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new UserSession.LoginSubscriber(new LoginCallback() {
                    @Override
                    public void onLogin(UserLoginInfo info) {
                        done[0] = info;
                    }

                    @Override
                    public void onError(String message) {
                        throw new AssertionError(message);
                    }
                }));
        return waitFor(() -> done[0]);
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start, postCreate, resume and visible before
        // returning it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Runs the next service the app started, as the system would: created, then given its intent.
     */
    protected static android.app.Service runNextService() throws Exception {
        // Takes the next start request the shadow application recorded, or null when the app
        // started none.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent == null) return null;
        @SuppressWarnings("unchecked")
        Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName());
        // startCommand passes flags 0 and start id 1.
        return Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
    }

    protected static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The first shown text view in the tree with this text, or null.
     */
    protected static TextView findText(View view, String text) {
        // Matches on contains, so partial text counts. The search is depth-first in child order
        // and skips views that are not shown.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
