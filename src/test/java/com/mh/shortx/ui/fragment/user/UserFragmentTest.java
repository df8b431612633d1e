/*
 * Covers the user tab of the main screen: logging in from its header, logging out from settings, a
 * session that has expired being logged out, and the rows that open other screens. openUserTab
 * loads the tab config, opens the main screen on the user tag and waits for the fragment.
 * dropSession imitates a process restart: it lets pending AsyncTask work finish, then clears
 * UserSession's static instance so that the next getInstance reads what was saved. The shown name
 * tells logged-in from logged-out, with the login prompt text meaning logged out.
 */
package com.mh.shortx.ui.fragment.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.mh.shortx.App;
import com.mh.shortx.AppTest;
import com.mh.shortx.login.UserSession;
import com.mh.shortx.ui.base.activity.DataSingleActivity;
import com.mh.shortx.ui.common.CommonSettingActivity;
import com.mh.shortx.ui.feedback.FeedbackActivity;
import com.mh.shortx.ui.main.MainViewActivity;
import com.mh.shortx.ui.user.login.UserLoginActivity;
import com.mh.xqyluf.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import server.StubServer;
import smo.edian.libs.base.net.http.RetrofitManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class UserFragmentTest extends AppTest {

    private MainViewActivity main;

    private UserFragment openUserTab() {
        App.get().getConfigManage().loadAppView();
        waitFor(() -> App.get().getConfigManage().getTabs());
        main = open(MainViewActivity.class, new Intent().putExtra("tag", "user"));
        return waitFor(() -> (UserFragment) main.getSupportFragmentManager().findFragmentByTag("user"));
    }

    private static String name(UserFragment tab) {
        return ((TextView) tab.getView().findViewById(R.id.name)).getText().toString();
    }

    /**
     * A restart: the session is read again from what it saved. The save task runs on AsyncTask's
     * serial executor, so a task queued after it ends after it.
     */
    private static void dropSession() throws Exception {
        // An empty task queued behind the save. Waiting on it proves that every earlier serial
        // task has run, and the 20-second limit fails the test with a timeout instead of hanging.
        FutureTask<Void> saved = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(saved);
        saved.get(20, TimeUnit.SECONDS);
        // Reflection sets the private static instance to null so the session has to be rebuilt
        // from storage; this ties the test to that field name.
        Field session = UserSession.class.getDeclaredField("instance");
        session.setAccessible(true);
        session.set(null, null);
    }

    @Test
    public void aQqLoginFromTheHeaderShowsTheUserWhoStaysAcrossARestart() throws Exception {
        UserFragment tab = openUserTab();
        assertEquals("点击登陆", name(tab));
        tab.getView().findViewById(R.id.user_container).performClick();
        Intent login = waitFor(AppTest::nextStarted);
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        open(UserLoginActivity.class, login).findViewById(R.id.qq_login).performClick();
        // The name changes only once the login response has been applied, so waiting on it orders
        // the request check that follows.
        waitFor(() -> !"点击登陆".equals(name(tab)));
        assertTrue(server.getRequests().stream().anyMatch(r -> r.startsWith("/api/rest/user/login/qq_app_login")));
        String user = name(tab);

        long id = UserSession.getInstance().getUserId();
        dropSession();
        // After the reset the session must come back logged in with the same id and name, showing
        // the login was stored and not only held in memory.
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals(id, UserSession.getInstance().getUserId());
        assertEquals(user, UserSession.getInstance().getUserInfo().getName());
    }

    @Test
    public void loggingOutInTheSettingsBringsTheLoginPromptBackAndIsKeptAcrossARestart() throws Exception {
        login("reader");
        UserFragment tab = openUserTab();
        assertFalse("点击登陆".equals(name(tab)));
        CommonSettingActivity settings = open(CommonSettingActivity.class, new Intent().putExtra("ac", "setting"));
        settings.findViewById(R.id.id_btn).performClick();
        waitFor(() -> "点击登陆".equals(name(tab)));
        assertFalse(UserSession.getInstance().isLoggedIn());
        // The logout request is checked in a separate wait because the local state is already
        // cleared by the time the prompt shows.
        waitFor(() -> server.getRequests().contains("/api/rest/user/login/logout"));

        dropSession();
        ShadowDialog.reset();
        // Counting update_user_info requests before reopening lets the test show that a logged-out
        // start asks for no user refresh.
        long refreshes = server.getRequests().stream().filter(r -> r.contains("update_user_info")).count();
        UserFragment restarted = openUserTab();
        // A wait whose condition already holds, used to let queued work run before the checks
        // below that something did not happen.
        waitFor(() -> true);
        assertEquals("点击登陆", name(restarted));
        assertEquals(refreshes, server.getRequests().stream().filter(r -> r.contains("update_user_info")).count());
        // No expired-login dialog may appear, since there was no session left to expire.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> findText(d.getWindow().getDecorView(), "登陆信息失效") != null));
    }

    @Test
    public void anExpiredSessionIsLoggedOutOnceWithTheReLoginDialog() throws Exception {
        login("reader");
        // A second stub server on port 0, which takes any free port; it does not hold the login
        // made above, so the stored session is expired there.
        StubServer restarted = StubServer.start(0);
        try {
            // The API root property is changed and RetrofitManager reset together so that the
            // services built next point at the new server.
            System.setProperty(App.API_ROOT_PROPERTY, restarted.getApiRoot());
            RetrofitManager.reset();
            UserFragment tab = openUserTab();
            AlertDialog dialog = waitFor(() -> (AlertDialog) ShadowDialog.getShownDialogs().stream()
                    .filter(d -> d instanceof AlertDialog && findText(d.getWindow().getDecorView(), "登陆信息失效") != null)
                    .findFirst().orElse(null));
            waitFor(() -> "点击登陆".equals(name(tab)));
            findText(dialog.getWindow().getDecorView(), "重新登陆").performClick();
            Intent login = waitFor(AppTest::nextStarted);
            assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
            waitFor(() -> true);
            // Exactly one logout request must reach the new server, so the expiry is not handled
            // twice.
            assertEquals(1, restarted.getRequests().stream().filter(r -> r.equals("/api/rest/user/login/logout")).count());
        } finally {
            // Stopped in finally so that a failing assertion does not leave the second server
            // running.
            restarted.stop();
        }
    }

    @Test
    public void theRowsOpenTheirScreensAndNightModeIsKept() {
        // Logging in as admin-1 makes the audit row visible, and the row loop below clicks it.
        login("admin-1");
        UserFragment tab = openUserTab();
        assertTrue(tab.getView().findViewById(R.id.id_widget_audit).isShown());
        // rows and screens are parallel arrays: the i-th row must start the i-th activity, checked
        // by reading each started intent in turn.
        int[] rows = {R.id.setting, R.id.id_faq, R.id.id_widget_tool, R.id.id_widget_audit, R.id.id_publish, R.id.id_faceback};
        String[] screens = {CommonSettingActivity.class.getName(), CommonSettingActivity.class.getName(), CommonSettingActivity.class.getName(),
                CommonSettingActivity.class.getName(), DataSingleActivity.class.getName(), FeedbackActivity.class.getName()};
        for (int i = 0; i < rows.length; i++) {
            tab.getView().findViewById(rows[i]).performClick();
            assertEquals(screens[i], nextStarted().getComponent().getClassName());
        }
        // Clearing the log first means the UMShare entry found below can only come from this share
        // tap.
        ShadowLog.clear();
        tab.getView().findViewById(R.id.id_share).performClick();
        Dialog sheet = waitFor(ShadowDialog::getLatestDialog);
        sheet.findViewById(R.id.id_share_qq).performClick();
        assertNotNull(waitFor(() -> ShadowLog.getLogsForTag("UMShare").stream().findFirst().orElse(null)));

        // Night mode is compared against the flipped starting value both in memory and in the
        // config ObjectCache keeps under config and system_config.
        boolean night = App.get().getSystemConfig().isNight();
        tab.getView().findViewById(R.id.night_mode).performClick();
        assertEquals(!night, App.get().getSystemConfig().isNight());
        assertEquals(!night, ((com.mh.shortx.module.bean.system.Config) smo.edian.libs.base.utils.ObjectCache.get(App.get())
                .getObject("config", "system_config", null)).isNight());
    }
}
