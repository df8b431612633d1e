/*
 * Tests how the app works with the push client: topic and account registration, the essay switch,
 * and messages delivered as broadcasts. deliver builds a push message with its extras, broadcasts
 * it to the app's own package under the receiver action, and waits so the receiver can run. The
 * test then checks the screens started or the server requests made.
 */
package com.mh.shortx.push;

import android.content.Intent;

import com.mh.shortx.App;
import com.mh.shortx.AppTest;
import com.mh.shortx.login.UserSession;
import com.mh.shortx.ui.feedback.FeedbackActivity;
import com.mh.xqyluf.R;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

import smo.edian.libs.widget.view.SwitchButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PushManagerTest extends AppTest {

    /**
     * A message delivered the way the push service delivers it.
     */
    private static void deliver(String type, String... extras) {
        MiPushMessage message = new MiPushMessage();
        HashMap<String, String> extra = new HashMap<>();
        // extras come as key, value pairs in turn; e.g. ("action", "url", "url", link) gives
        // action=url and url=link.
        for (int i = 0; i < extras.length; i += 2) extra.put(extras[i], extras[i + 1]);
        message.setExtra(extra);
        // setPackage limits the broadcast to this app's receiver.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushMessageReceiver.ACTION)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("type", type).putExtra("message", message));
        waitFor(() -> true);
    }

    @Test
    public void theAppRegistersAtStartWithItsTopicsAndTheUsersAccount() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // At start the daily topic is subscribed and the essay topic is not.
        assertTrue(MiPushClient.getAllTopic(app).contains("push_status_daily"));
        assertFalse(MiPushClient.getAllTopic(app).contains("push_status_essay"));
        login("reader");
        // The account is the user id with a smo_ prefix; login must add it and logout must remove
        // it.
        String account = "smo_" + UserSession.getInstance().getUserId();
        assertTrue(MiPushClient.getAllUserAccount(app).contains(account));
        UserSession.getInstance().logout(false);
        assertFalse(MiPushClient.getAllUserAccount(app).contains(account));
        // The logout request reads the session off the main thread: it ends within this test.
        waitFor(() -> server.getRequests().contains("/api/rest/user/login/logout"));
    }

    @Test
    public void theEssaySwitchSubscribesItsTopicAndIsKept() {
        login("reader");
        ActivityController<com.mh.shortx.ui.common.CommonSettingActivity> settings = Robolectric.buildActivity(
                com.mh.shortx.ui.common.CommonSettingActivity.class, new Intent().putExtra("ac", "push_setting")).setup();
        // The settings page gets a turn to load before the switch is set.
        waitFor(() -> true);
        ((SwitchButton) settings.get().findViewById(R.id.switch_button_essay)).setChecked(true);
        assertTrue(MiPushClient.getAllTopic(RuntimeEnvironment.getApplication()).contains("push_status_essay"));
        // The switch value must outlast the screen, read back from the object cache under config
        // and system_config.
        settings.pause().stop().destroy();
        assertTrue(((com.mh.shortx.module.bean.system.Config) smo.edian.libs.base.utils.ObjectCache.get(App.get())
                .getObject("config", "system_config", null)).isPushEssay());
    }

    @Test
    public void aClickedUrlOpensItsScreenAndAnUpdateMessageRefreshesTheUser() {
        // A click message with action url opens its link as a deep link would.
        deliver("click", "action", "url", "url", "shortx://app/feedback.html");
        assertEquals(FeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());

        login("reader");
        // A passthrough update_user_info message must make the app fetch the user's info again.
        deliver("passthrough", "action", "update_user_info");
        waitFor(() -> server.getRequests().contains("/api/rest/user/login/update_user_info"));
    }
}
