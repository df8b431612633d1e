/*
 * Tests the splash ad flow for the tt and gdt platforms. An ad is added to the container, the skip
 * text counts down and the main screen is started once; with no fill the screen goes straight on,
 * and coming back from the ad page goes straight to the main screen. useAds writes the platform
 * and slot into the private ids map of the loaded AdvConfigModel, so it must run before the splash
 * screen reads that config. agree walks the consent dialog and the permission grant, holder reads
 * the private splashViewHolder field, and mainStarted drains started intents looking for the main
 * screen.
 */
package com.mh.shortx.ui.splash;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mh.shortx.App;
import com.mh.shortx.AppTest;
import com.mh.shortx.module.bean.config.AdvConfigModel;
import com.mh.shortx.ui.main.MainViewActivity;
import com.mh.xqyluf.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.HashMap;

import smo.edian.libs.base.common.view.splash.SplashViewHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SplashAdsTest extends AppTest {

    /**
     * The ad config as the server would give it: the platform and the splash slot.
     */
    @SuppressWarnings("unchecked")
    private static void useAds(String platform, String slot) throws Exception {
        AdvConfigModel ads = App.get().getConfigManage().getAdvConfig();
        Field ids = AdvConfigModel.class.getDeclaredField("ids");
        ids.setAccessible(true);
        // The map is changed in place, so the config object the app already holds sees the new
        // values without being reloaded.
        HashMap<String, String> config = (HashMap<String, String>) ids.get(ads);
        config.put("platform", platform);
        config.put("splash", slot);
        // The slot is stored under both splash and tt_splash, so either key the screen reads finds
        // it.
        config.put("tt_splash", slot);
    }

    /**
     * Opens the splash screen, agrees and grants, as a new user does.
     */
    private static <T extends FragmentActivity> T start(Class<T> splash) {
        return agree(open(splash, new Intent()));
    }

    private static <T extends FragmentActivity> T agree(T screen) {
        Fragment dialog = waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("PermissionsFragmentDaialog"));
        dialog.getView().findViewById(R.id.id_btn_agree).performClick();
        ShadowActivity.PermissionsRequest request = waitFor(() -> Shadows.shadowOf(screen).getLastRequestedPermission());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Passes back the request's own code, so this works for any splash screen whatever code it
        // asks with.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        return screen;
    }

    private static SplashViewHolder holder(Activity screen) throws Exception {
        // The field is declared on the library base class, and getDeclaredField finds only fields
        // declared on the class it is called on, not on its subclasses.
        Field field = smo.edian.libs.widget.ui.splash.BaseSplashActivity.class.getDeclaredField("splashViewHolder");
        field.setAccessible(true);
        return (SplashViewHolder) field.get(screen);
    }

    /**
     * Shows the ad, counts down on the skip text, then opens the main screen once.
     */
    private static void showsTheAdThenTheMainScreenOnce(Activity screen) throws Exception {
        waitFor(() -> holder(screen).getAdContainer().getChildCount() > 0);
        waitFor(() -> holder(screen).getSkipView().getText().toString().startsWith("马上跳过 ("));
        // Waits for the first main start, then lets queued work settle; a second look must find
        // none, so the screen hands over only once.
        waitFor(SplashAdsTest::mainStarted);
        waitFor(() -> true);
        assertNull(mainStarted());
    }

    private static Intent mainStarted() {
        // Each call consumes started intents and drops the ones for other screens, so a later call
        // sees only intents started after it.
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            if (next.getComponent() != null && MainViewActivity.class.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }

    @Test
    public void thePangleSplashAdCountsDownAndHandsOverOnce() throws Exception {
        useAds("tt", "tt_splash_1");
        showsTheAdThenTheMainScreenOnce(start(SplashActivity.class));
    }

    @Test
    public void theGdtSplashAdCountsDownAndHandsOverOnce() throws Exception {
        useAds("gdt", "gdt_splash_1");
        showsTheAdThenTheMainScreenOnce(start(SplashActivity.class));
    }

    @Test
    public void comingBackFromTheAdsPageGoesStraightToTheMainScreen() throws Exception {
        useAds("tt", "tt_splash_1");
        org.robolectric.android.controller.ActivityController<SplashActivity> controller =
                org.robolectric.Robolectric.buildActivity(SplashActivity.class, new Intent()).setup();
        SplashActivity screen = agree(controller.get());
        waitFor(() -> holder(screen).getAdContainer().getChildCount() > 0);
        // While the ad is shown, no main start may have happened yet.
        assertNull(mainStarted());
        // Sending the screen to the background and back, as leaving for the ad's page and
        // returning does, must start the main screen at once.
        controller.pause().stop();
        controller.restart().start().resume();
        assertEquals(MainViewActivity.class.getName(), mainStarted().getComponent().getClassName());
    }

    @Test
    public void withNoPangleFillItGoesStraightOn() throws Exception {
        // With a slot that yields no ad, nothing is added to the container and the main screen
        // still starts.
        useAds("tt", "nofill_1");
        SplashActivity screen = start(SplashActivity.class);
        waitFor(SplashAdsTest::mainStarted);
        assertEquals(0, holder(screen).getAdContainer().getChildCount());
    }

    @Test
    public void withNoGdtFillItGoesStraightOn() throws Exception {
        // The same no-fill path must hold for the gdt platform.
        useAds("gdt", "nofill_1");
        SplashActivity screen = start(SplashActivity.class);
        waitFor(SplashAdsTest::mainStarted);
        assertEquals(0, holder(screen).getAdContainer().getChildCount());
    }

    @Test
    public void thePangleSplashScreenShowsItsAdAndHandsOver() throws Exception {
        useAds("tt", "tt_splash_1");
        // The platform's own splash activity must go through the same ad, countdown and single
        // hand-over.
        showsTheAdThenTheMainScreenOnce(start(TTSplashActivity.class));
    }

    @Test
    public void theGdtSplashScreenShowsItsAdAndHandsOver() throws Exception {
        useAds("gdt", "gdt_splash_1");
        showsTheAdThenTheMainScreenOnce(start(GDTSplashActivity.class));
    }
}
