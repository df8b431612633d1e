/*
 * Plays a WeChat login end to end. The WeChat package is installed with the signature the SDK
 * holds, the login button sends the request to it, and an answer comes back through the SDK's own
 * message channel from a context that reports WeChat's package. The intent that channel starts is
 * resolved to the app's reply activity, which is then run. Each test checks the login state and
 * screens that follow from that answer.
 */
package com.mh.shortx.wxapi;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;

import com.mh.shortx.AppTest;
import com.mh.shortx.login.UserSession;
import com.mh.shortx.ui.user.bind.UserBindPhoneActivity;
import com.mh.shortx.ui.user.login.UserLoginActivity;
import com.mh.xqyluf.R;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * WeChat's part is played here as the device would: WeChat is installed, gets the request and
 * answers through its SDK's own channel to the app's reply activity.
 */
public class WXEntryActivityTest extends AppTest {

    private UserLoginActivity login;

    @Before
    public void installWeChatAndAsk() throws Exception {
        // The SDK keeps WeChat's expected signature in a private static field. Reading it lets the
        // installed package carry exactly that signature.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        // With the package installed, the assertion below proves the login request was addressed
        // to it.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);

        login = open(UserLoginActivity.class, new Intent());
        login.findViewById(R.id.wx_login).performClick();
        Intent request = waitFor(AppTest::nextStarted);
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
    }

    /**
     * WeChat's answer, sent the way WeChat sends it, then opened as Android would open it.
     */
    private static void answer(int errCode, String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "app_wechat";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.bundle = new Bundle();
        // The response is written into the bundle the way the SDK writes it. The token key and the
        // content naming the app's WeChat id travel with it through the channel.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        args.content = "weixin://sendresp?appid=" + com.mh.shortx.App.WX_APP_ID;
        // The wrapper reports com.tencent.mm as its package, so the message is sent as if from
        // WeChat.
        Context weChat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        MMessageActV2.send(weChat, args);
        Intent reply = waitFor(AppTest::nextStarted);
        // The started component is an alias, and its targetActivity must be WXEntryActivity, the
        // class then built with the same intent.
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(reply.getComponent(), 0);
        assertEquals(WXEntryActivity.class.getName(), target.targetActivity);
        Robolectric.buildActivity(WXEntryActivity.class, reply).setup();
    }

    @Test
    public void weChatsAnswerLogsInAndAsksAUserWithoutPhoneToBindOne() throws Exception {
        // The code reader-wx logs in a user without a phone: the session fills, the login screen
        // closes and the bind screen must follow.
        answer(BaseResp.ErrCode.ERR_OK, "reader-wx");
        waitFor(() -> UserSession.getInstance().isLoggedIn());
        assertTrue(server.getRequests().stream().anyMatch(r -> r.startsWith("/api/rest/user/login/wx_app_login")));
        assertTrue(login.isFinishing());
        Intent bind = waitFor(AppTest::nextStarted);
        assertEquals(UserBindPhoneActivity.class.getName(), bind.getComponent().getClassName());
    }

    @Test
    public void aCancelledAuthorisationGivesTheLoginScreenBack() throws Exception {
        // A cancel carries no code. The login screen must undo its waiting state, show the cancel
        // toast and stay logged out.
        answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        waitFor(() -> login.findViewById(R.id.wx_login).isEnabled());
        assertEquals(View.GONE, login.findViewById(R.id.loading_view).getVisibility());
        assertEquals("用户取消授权!", ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.getInstance().isLoggedIn());
    }
}
