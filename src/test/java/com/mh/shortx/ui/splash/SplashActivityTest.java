/*
 * Tests the splash screen's consent dialog. Refusing finishes the activity. Agreeing requests
 * permissions with code 101, and once they are granted the main screen is started exactly once,
 * with the tag extra carried through to the selected tab. tapConsent waits for the consent
 * fragment by its tag, then clicks a button in its view.
 */
package com.mh.shortx.ui.splash;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.mh.shortx.AppTest;
import com.mh.shortx.ui.main.MainViewActivity;
import com.mh.xqyluf.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class SplashActivityTest extends AppTest {

    private static void tapConsent(SplashActivity splash, int button) {
        // The fragment tag must match the one the activity uses letter for letter.
        Fragment dialog = waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("PermissionsFragmentDaialog"));
        dialog.getView().findViewById(button).performClick();
    }

    @Test
    public void refusingConsentLeavesTheApp() {
        SplashActivity splash = open(SplashActivity.class, new Intent());
        tapConsent(splash, R.id.id_btn_disagree);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void givenConsentTheSplashHandsOverToTheMainScreenOnceWithItsTag() {
        SplashActivity splash = open(SplashActivity.class, new Intent().putExtra("tag", "daily"));
        tapConsent(splash, R.id.id_btn_agree);
        ShadowActivity.PermissionsRequest request = waitFor(() -> Shadows.shadowOf(splash).getLastRequestedPermission());
        assertEquals(101, request.requestCode);
        // Granting in the shadow and then calling the result callback stands in for the user
        // accepting; a new int array is all zeros, which is PERMISSION_GRANTED for every entry.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        splash.onRequestPermissionsResult(101, request.requestedPermissions, new int[request.requestedPermissions.length]);
        Intent main = waitFor(() -> {
            Intent next = nextStarted();
            // Intents without a component are skipped until the explicit hand-over intent appears.
            return next != null && next.getComponent() != null ? next : null;
        });
        assertEquals(MainViewActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("daily", main.getStringExtra("tag"));
        // A second call to next must not start another main screen.
        splash.next();
        assertEquals(null, nextStarted());

        MainViewActivity screen = open(MainViewActivity.class, main);
        waitFor(() -> screen.mTabHost.getTabWidget().getChildCount() == 5);
        assertEquals("daily", screen.mTabHost.getCurrentTabTag());
        // The daily tab's label must be present in the tab widget as well as selected.
        assertNotNull(findText(screen.mTabHost.getTabWidget(), "每日寄语"));
    }
}
