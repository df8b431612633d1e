/*
 * Tests the main screen's start-up behaviour: how often the interstitial dialog shows, the update
 * check, the rating prompt counter, restoring the tab after recreation, and leaving with two back
 * presses. The @Before step loads the app view config and waits for the tabs, and openMain waits
 * until five tab widgets exist, so every test starts with the tab host built. Some checks depend
 * on state the app keeps from one activity instance to the next within a test, such as the
 * interstitial's interval and the number of rating checks made.
 */
package com.mh.shortx.ui.main;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.mh.shortx.App;
import com.mh.shortx.AppTest;
import com.mh.shortx.ui.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import smo.edian.libs.base.core.init.AppInitializer;
import smo.edian.libs.base.core.update.UpdateChecker;
import smo.edian.libs.base.core.update.bean.UpdateInfoBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainViewActivityTest extends AppTest {

    @Before
    public void loadConfig() {
        App.get().getConfigManage().loadAppView();
        waitFor(() -> App.get().getConfigManage().getTabs());
    }

    private static MainViewActivity openMain() {
        MainViewActivity main = open(MainViewActivity.class, new Intent());
        // Five is the tab count the test config gives; below it the tab host is still being
        // filled.
        waitFor(() -> main.mTabHost.getTabWidget().getChildCount() == 5);
        return main;
    }

    @Test
    public void theInterstitialShowsOncePerItsInterval() {
        MainViewActivity first = openMain();
        // The first open shows the interstitial as a fragment tagged splash_dialog.
        waitFor(() -> first.getSupportFragmentManager().findFragmentByTag("splash_dialog"));
        MainViewActivity second = openMain();
        // Two interstitial requests show that the second screen asked too, so its missing fragment
        // below comes from the interval rule and not from a request that never ran.
        waitFor(() -> server.getRequests().stream().filter(r -> r.contains("interstitial")).count() >= 2);
        waitFor(() -> true);
        assertNull(second.getSupportFragmentManager().findFragmentByTag("splash_dialog"));
    }

    @Test
    public void anOlderAppIsOfferedTheUpdateAndACurrentOneIsTold() {
        MainViewActivity main = openMain();
        // The first resume checks: this app (version 1) is offered version 2.
        AlertDialog offer = waitFor(() -> (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && findText(d.getWindow().getDecorView(), "发现新版本 1.1") != null)
                .findFirst().orElse(null));
        assertTrue(offer.isShowing());
        assertEquals(2, UpdateChecker.getUpdateInfo().getVer());
        // A one-element array lets the anonymous listener hand back a result; null means it has
        // not been called yet.
        final Boolean[] result = new Boolean[1];
        // Checking again with 2, the version just offered, passed as the current one must report
        // no update and clear the stored update info.
        UpdateChecker.check(main, true, 2, new UpdateChecker.Listener() {
            @Override
            public void onCheckResult(boolean needUpdate, UpdateInfoBean bean) {
                result[0] = needUpdate;
            }

            // An error leaves the result null, so the wait below runs out and the test fails.
            @Override
            public void onError(int errorCode, String error) {
            }
        });
        waitFor(() -> result[0] != null);
        assertFalse(result[0]);
        assertNull(UpdateChecker.getUpdateInfo());
    }

    @Test
    public void theRatingPromptComesOnTheEleventhCheckOnly() {
        MainViewActivity main = openMain();
        // The first resume made the first check.
        for (int check = 2; check <= 10; check++) {
            main.checkUserGood();
            waitFor(() -> true);
        }
        // Dialogs from the ten earlier checks are cleared so the latest dialog below can only be
        // the one the eleventh check shows.
        ShadowDialog.reset();
        main.checkUserGood();
        AlertDialog prompt = waitFor(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        assertNotNull(findText(prompt.getWindow().getDecorView(), "赏个好评"));
        ShadowDialog.reset();
        // A twelfth check shows nothing, proving the prompt is not repeated on every check after
        // the eleventh.
        main.checkUserGood();
        waitFor(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theChosenTabComesBackAfterTheScreenIsRecreated() {
        org.robolectric.android.controller.ActivityController<MainViewActivity> controller =
                org.robolectric.Robolectric.buildActivity(MainViewActivity.class, new Intent()).setup();
        waitFor(() -> controller.get().mTabHost.getTabWidget().getChildCount() == 5);
        controller.get().mTabHost.setCurrentTabByTag("user");
        // recreate destroys the activity and builds it again from its saved state; the user tag
        // must come back from that state.
        controller.recreate();
        waitFor(() -> controller.get().mTabHost.getTabWidget().getChildCount() == 5);
        assertEquals("user", controller.get().mTabHost.getCurrentTabTag());
        assertTrue(controller.get().mTabHost.getTabWidget().isShown());
    }

    @Test
    public void backTwiceLeavesWithOneHintAndTheLauncherOpensTheAppAgain() {
        // Waiting for the qqun value from app start-up makes the last assertion compare a loaded
        // value, not an empty one.
        waitFor(() -> !AppInitializer.getString("qqun", "").isEmpty());
        MainViewActivity main = openMain();
        ShadowToast.reset();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // The first back press shows exactly one hint toast and keeps the screen open.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("再次点击退出...", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // The process stays, so the launcher's next start does not create the App again.
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the splash screen's permission step does not stop the hand-over to
        // the main screen.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        open(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next = waitFor(() -> {
            Intent started = nextStarted();
            return started != null && MainViewActivity.class.getName().equals(started.getComponent().getClassName()) ? started : null;
        });
        MainViewActivity again = open(MainViewActivity.class, next);
        waitFor(() -> again.mTabHost.getTabWidget().getChildCount() == 5);
        // The key is still set after the relaunch, showing that start-up state survives without a
        // new App.
        assertEquals("shortx-qqun-key", AppInitializer.getString("qqun", ""));
    }
}
