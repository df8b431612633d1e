/*
 * Tests CommonSettingActivity, which shows one fragment in R.id.frame, chosen by the ac extra:
 * web, push settings, settings with its about page, and the widget audit queue. page opens the
 * screen with an action, shown waits and then gives the fragment now in the frame, and text reads
 * one of a fragment's TextViews. Choices made on the settings page are checked after the screen is
 * destroyed, by reading the object cache.
 */
package com.mh.shortx.ui.common;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.mh.shortx.App;
import com.mh.shortx.AppTest;
import com.mh.shortx.ui.common.fragment.AboutFragment;
import com.mh.shortx.ui.common.fragment.PushSettingFragment;
import com.mh.shortx.ui.common.fragment.SettingFragment;
import com.mh.shortx.ui.common.fragment.SingleWebFragment;
import com.mh.shortx.ui.common.fragment.WidgetAuditFragment;
import com.mh.xqyluf.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import smo.edian.libs.base.core.init.AppInitializer;
import smo.edian.libs.base.utils.ObjectCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class CommonSettingActivityTest extends AppTest {

    private static CommonSettingActivity page(String ac) {
        return open(CommonSettingActivity.class, new Intent().putExtra("ac", ac).putExtra("data", "https://app.example/help"));
    }

    private static Fragment shown(CommonSettingActivity screen) {
        waitFor(() -> true);
        return screen.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void eachPageOpensByItsActionAndBackReturnsToTheLastOne() {
        assertTrue(shown(page("web")) instanceof SingleWebFragment);
        // Push settings without a login, and an unknown action, both finish the screen at once.
        assertTrue(page("push_setting").isFinishing());
        assertTrue(page("nothing").isFinishing());
        login("reader");
        assertTrue(shown(page("push_setting")) instanceof PushSettingFragment);

        CommonSettingActivity settings = page("setting");
        assertTrue(shown(settings) instanceof SettingFragment);
        // About opens over settings; the first back returns to settings and the second finishes
        // the screen.
        shown(settings).getView().findViewById(R.id.id_about).performClick();
        Fragment about = shown(settings);
        assertTrue(about instanceof AboutFragment);
        assertTrue(text(about, R.id.ver).startsWith("Version "));
        settings.onBackPressed();
        assertTrue(shown(settings) instanceof SettingFragment);
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void thePlayModeIsChosenAndKept() {
        ActivityController<CommonSettingActivity> controller = Robolectric.buildActivity(CommonSettingActivity.class,
                new Intent().putExtra("ac", "setting")).setup();
        Fragment settings = shown(controller.get());
        settings.getView().findViewById(R.id.id_video_mode).performClick();
        ListView modes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 2 of the mode list is play mode 2, whose label is checked below.
        modes.performItemClick(modes.getAdapter().getView(2, null, modes), 2, 2);
        assertEquals("总是自动播放", text(settings, R.id.id_video_mode_text));
        // The chosen mode must be saved by the time the screen is destroyed, and read back as 2.
        controller.pause().stop().destroy();
        assertEquals(2, ((com.mh.shortx.module.bean.system.Config) ObjectCache.get(App.get())
                .getObject("config", "system_config", null)).getVideoPlayMode());
    }

    @Test
    public void clearingTheCacheEmptiesItAndItsSizeShows() throws Exception {
        // A 4096-byte entry in the image disk cache shows as 4.0KB, that is 4096 / 1024 with one
        // decimal.
        Fresco.getImagePipelineFactory().getMainFileCache().insert(new SimpleCacheKey("picture"), out -> out.write(new byte[4096]));
        Fragment settings = shown(page("setting"));
        assertEquals("4.0KB", text(settings, R.id.id_clear_size));
        settings.getView().findViewById(R.id.id_clear_cache).performClick();
        // After clearing, the size shows as zero bytes with two decimals.
        waitFor(() -> "0.00B".equals(text(settings, R.id.id_clear_size)));
        waitFor(() -> "缓存清理完毕".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void checkingForAnUpdateOffersTheNewVersion() {
        Fragment settings = shown(page("setting"));
        settings.getView().findViewById(R.id.id_check_uppdate).performClick();
        // The check waits for the server's answer, so the dialog is awaited.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertTrue(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发现新版本 1.1") != null);
    }

    @Test
    public void theQqGroupRowOpensTheGroupFromTheAppsParams() {
        // The group key comes from the app params loaded at start; the row cannot be tested until
        // the key is there.
        waitFor(() -> !AppInitializer.getString("qqun", "").isEmpty());
        Fragment settings = shown(page("setting"));
        settings.getView().findViewById(R.id.id_qqqun).performClick();
        // The key shows URL-encoded at the end of the started link.
        assertTrue(nextStarted().getDataString().endsWith("k%3Dshortx-qqun-key"));
    }

    @Test
    public void anAdminAuditsTheQueueAndOthersAreRefused() {
        login("reader");
        // An ordinary user is refused with a toast.
        page("widget_audit");
        waitFor(() -> "没有权限".equals(ShadowToast.getTextOfLatestToast()));

        login("admin-1");
        Fragment audit = shown(page("widget_audit"));
        assertTrue(audit instanceof WidgetAuditFragment);
        waitFor(() -> !text(audit, R.id.text).isEmpty());
        String first = text(audit, R.id.text);
        // Acting on the shown item must move the queue on to a different one.
        audit.getView().findViewById(R.id.id_btn_add).performClick();
        waitFor(() -> !first.equals(text(audit, R.id.text)));
        assertNotEquals(first, text(audit, R.id.text));
    }
}
