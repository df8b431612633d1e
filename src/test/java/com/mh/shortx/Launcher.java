/*
 * A Robolectric test that walks the app's real start path. It opens the launch activity from the
 * package manager while driving the main looper, taps the consent button and grants the last
 * permission request. It then opens each activity the previous one started until MainViewActivity
 * appears, and prints every shown non-empty text there. pump and pumpFor supply the timing: they
 * advance the looper in 100 ms steps until a condition holds or a wall-clock limit passes.
 */
package com.mh.shortx;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The app's start: Android's part, done the way the launcher and the system would. It opens the
 * manifest's launcher activity, taps "同意" on the consent dialog, grants what the system asks,
 * opens each screen the app starts, and prints the main screen: its activity and the texts its
 * views show. Run by the README's start command (mvn -q -Pstart test); -Dtag=... opens a tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class Launcher {

    @BeforeClass
    public static void server() {
        // Reuses AppTest's server start, which also sets the API root property the app reads.
        System.out.println("stub server: " + AppTest.startStubServer().getApiRoot());
    }

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String tag = System.getProperty("tag");
        // An absent or empty tag property leaves the launch intent as the package manager returned
        // it.
        if (tag != null && !tag.isEmpty()) launch.putExtra("tag", tag);
        final Activity splash = open(launch);
        System.out.println("launched: " + splash.getClass().getName());
        // Waits up to five seconds for a shown "同意" text in a fragment. If none appears, the run
        // goes on without tapping.
        pump(() -> tapInDialogs(splash, "同意"), 5000);
        grantRequested(splash);
        Activity current = splash;
        // Each round takes the next started activity. An intent without a component, such as an
        // implicit one, is printed and skipped, and the loop waits again.
        while (!(current instanceof com.mh.shortx.ui.main.MainViewActivity)) {
            final Activity from = current;
            Intent next = pumpFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 20000);
            // pumpFor returns null after 20 seconds with nothing started, which ends the run here.
            if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
            if (next.getComponent() == null) {
                System.out.println("no app here for: " + next);
                continue;
            }
            current = open(next);
            System.out.println("opened: " + current.getClass().getName());
        }
        final Activity main = current;
        // Waits for a tab widget with at least one child. pump(() -> false) always runs to its
        // limit, so three more seconds pass for late loads to fill the screen.
        pump(() -> main.findViewById(android.R.id.tabs) != null
                && ((ViewGroup) main.findViewById(android.R.id.tabs)).getChildCount() > 0, 20000);
        pump(() -> false, 3000);
        System.out.println("main screen: " + main.getClass().getName());
        print(main.getWindow().getDecorView(), "  ");
    }

    private static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void grantRequested(Activity activity) {
        // Returns below with nothing granted when no request arrives within five seconds.
        pump(() -> Shadows.shadowOf(activity).getLastRequestedPermission() != null, 5000);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        if (request == null) return;
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED, so the
        // activity is told every permission was granted, matching the shadow grant above.
        int[] granted = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        System.out.println("granted: " + String.join(", ", request.requestedPermissions));
    }

    private static boolean tapInDialogs(Activity activity, String text) {
        if (activity instanceof android.support.v4.app.FragmentActivity) {
            // Only fragments of a support FragmentActivity are searched; a dialog shown outside a
            // fragment is not reached.
            for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f.getView() != null && tap(f.getView(), text)) {
                    System.out.println("tapped: " + text);
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean tap(View view, String text) {
        // Needs an exact text match, unlike AppTest.findText's contains. performClick returns true
        // only when a click listener ran, so an inert match keeps the search going.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void print(View view, String indent) {
        // A hidden view hides its whole subtree from the print; every line shares one indent.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }

    private static void pump(Callable<Boolean> done, long maxMs) {
        // Turns false into null so pumpFor keeps waiting. On timeout pump returns without failing.
        pumpFor(() -> done.call() ? Boolean.TRUE : null, maxMs);
    }

    private static <T> T pumpFor(Callable<T> value, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        try {
            while (System.currentTimeMillis() < end) {
                // idleFor advances the main looper's clock by 100 ms, running posts that fall due.
                // The short real sleep gives background threads time to deliver.
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                T v = value.call();
                if (v != null) return v;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return null;
    }
}
