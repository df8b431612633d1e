package com.mh.shortx.module.url;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.mh.shortx.AppTest;
import com.mh.shortx.login.UserSession;
import com.mh.shortx.protocol.ProtocolView;
import com.mh.shortx.ui.base.activity.DataMultipleActivity;
import com.mh.shortx.ui.base.activity.DataMultipleTabActivity;
import com.mh.shortx.ui.base.activity.DataSingleActivity;
import com.mh.shortx.ui.common.CommonSettingActivity;
import com.mh.shortx.ui.feedback.FeedbackActivity;
import com.mh.shortx.ui.posts.PostsWebActivity;
import com.mh.shortx.ui.splash.SplashActivity;
import com.mh.shortx.ui.user.login.UserLoginActivity;
import com.mh.shortx.ui.web.SmoWebActivity;
import com.mh.xqyluf.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import smo.edian.libs.base.model.download.DownloadService;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ViewRendererTest extends AppTest {

    /**
     * Opens a link as Android does for a tapped shortx:// link, and gives the screen it leads to.
     */
    private static Intent deepLink(String url) {
        // The browsable category is what a link tapped in a browser carries; the resolver must
        // pick ProtocolView for such an Intent.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(ProtocolView.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        // ProtocolView only passes the link on, so it must already be finishing right after setup.
        assertTrue(Robolectric.buildActivity(ProtocolView.class, view).setup().get().isFinishing());
        return waitFor(AppTest::nextStarted);
    }

    private static String cmd(String json) {
        // The command list is UTF-8 JSON, base64 without line breaks, sent as the e parameter of
        // /url/cmd; e.g. cmd("[]") gives /url/cmd?e=W10=.
        return "/url/cmd?e=" + Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static CmdActivity runCmd(String data) {
        // The link or command path goes in the data extra, the same way deepLinkless feeds any
        // link to this screen.
        return Robolectric.buildActivity(CmdActivity.class, new Intent().putExtra("data", data)).setup().get();
    }

    @Test
    public void deepLinksOpenEachRoutedScreen() {
        Intent pages = deepLink("shortx://app/page/view.html?id=1&title=精选");
        assertEquals(DataMultipleActivity.class.getName(), pages.getComponent().getClassName());
        assertEquals(DataMultipleTabActivity.class.getName(), deepLink("shortx://app/page/view.html?id=1&tab=true").getComponent().getClassName());

        Intent single = deepLink("shortx://app/data/view.html?key=daily");
        assertEquals(DataSingleActivity.class.getName(), single.getComponent().getClassName());
        // A data link resolves its key through the loaded view config; key daily must map to the
        // view whose url is app/recommend/daily.
        assertEquals("app/recommend/daily", ((DataViewBean) single.getSerializableExtra("data")).getUrl());

        // An https link to the app's own host routes like the shortx one, and after it no further
        // screen must have been started.
        assertEquals(DataMultipleActivity.class.getName(), deepLinkless("https://app.example/data/views.html?key=home").getComponent().getClassName());
        assertNull(nextStarted());

        Intent post = deepLink("shortx://app/posts/3001?type=11");
        assertEquals(PostsWebActivity.class.getName(), post.getComponent().getClassName());
        // The numeric path part becomes the long id extra and the type query becomes an int extra.
        assertEquals(3001L, post.getLongExtra("id", 0));
        assertEquals(11, post.getIntExtra("type", 0));

        Intent main = deepLink("shortx://app/main/view.html?key=daily");
        // A main link goes through SplashActivity and carries its key on as the tag extra that
        // picks the tab.
        assertEquals(SplashActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("daily", main.getStringExtra("tag"));

        assertEquals(FeedbackActivity.class.getName(), deepLink("shortx://app/feedback.html").getComponent().getClassName());
        // Favourites need a logged-in user, so with no login the link leads to the login screen.
        assertEquals(UserLoginActivity.class.getName(), deepLink("shortx://app/favor/1").getComponent().getClassName());
    }

    @Test
    public void urlCommandsRunInTurnUntilOneFails() {
        // Nine commands run in order; the launcher command names a package that is not installed,
        // so it fails and the toast after it must never run.
        CmdActivity screen = runCmd(cmd("[{\"c\":\"copy\",\"d\":\"抄下\"},{\"c\":\"toast\",\"d\":\"好了\"},"
                + "{\"c\":\"market\",\"d\":\"com.example.app\"},{\"c\":\"app_common\",\"p\":\"about\"},"
                + "{\"c\":\"intent\",\"d\":\"intent://open#Intent;scheme=demo;package=com.example.app;end\"},"
                + "{\"c\":\"joinqqgroup\",\"d\":\"key1\"},{\"c\":\"web\",\"d\":\"https://web.example/a\"},"
                + "{\"c\":\"launcher\",\"p\":\"com.not.installed\"},{\"c\":\"toast\",\"d\":\"不该出现\"}]"));
        assertTrue(screen.isFinishing());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("抄下", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("好了", ShadowToast.getTextOfLatestToast());
        java.util.List<Intent> started = new java.util.ArrayList<>();
        // nextStarted gives the latest start first, so each is put at the front to get the
        // starting order back.
        for (Intent next = nextStarted(); next != null; next = nextStarted()) started.add(0, next);
        // Five starts: market, app_common, intent, joinqqgroup and web; copy, toast and the
        // failing launcher start nothing.
        assertEquals(5, started.size());
        assertEquals("market://details?id=com.example.app", started.get(0).getDataString());
        assertEquals("about", started.get(1).getStringExtra("ac"));
        assertEquals("demo://open", started.get(2).getDataString());
        // An intent: URI is parsed into its own data and given no fixed component.
        assertNull(started.get(2).getComponent());
        assertTrue(started.get(3).getDataString().endsWith("k%3Dkey1"));
        assertEquals("https://web.example/a", started.get(4).getDataString());

        // A link cut short in its commands runs none of them.
        assertTrue(runCmd(cmd("[{\"c\":\"toast\",\"d\":\"半截\"}]").substring(0, 12)).isFinishing());
        // The toast is still the one from the first run, which shows that the cut-short command
        // never ran.
        assertEquals("好了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareDownloadAndWeChatCommandsOpenWhatTheyName() {
        // The share data is itself JSON inside a JSON string, hence the double escaping.
        runCmd(cmd("[{\"c\":\"share\",\"d\":\"{\\\"title\\\":\\\"t\\\",\\\"url\\\":\\\"https://x.example\\\"}\"}]"));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.id_share_wx));

        runCmd(cmd("[{\"c\":\"add_wx\",\"p\":\"wx-editor\",\"d\":\"加编辑微信\"}]"));
        android.app.Dialog add = ShadowDialog.getLatestDialog();
        assertNotNull(findText(add.getWindow().getDecorView(), "加编辑微信"));
        // The dialog's button copies the p value to the clipboard and then starts the package
        // checked below.
        add.findViewById(R.id.btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wx-editor", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("com.tencent.mm", nextStarted().getComponent().getPackageName());

        // The download URL points at a file on the test server, built by swapping the API path in
        // its root.
        runCmd(cmd("[{\"c\":\"download\",\"p\":\"apk\",\"d\":\"" + server.getApiRoot().replace("api/rest/", "files/shortx-1.1.apk") + "\"}]"));
        // A download starts DownloadService as a service, not a screen.
        assertEquals(DownloadService.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void webLinksStayInTheAppAndTaobaoLinksCarryTheUsersRelationId() {
        // Web links open in SmoWebActivity, and the URL is kept as given.
        assertEquals(SmoWebActivity.class.getName(), deepLinkless("https://web.example/page").getComponent().getClassName());
        assertEquals("https://web.example/page?web_link=1", deepLinkless("https://web.example/page?web_link=1").getDataString());

        login("reader");
        long rid = UserSession.getInstance().getUserInfo().getRid();
        // For these hosts the logged-in user's rid is appended as relationId, with ? or & as the
        // URL needs; a link that already has relationId keeps its own value.
        assertEquals("https://m.tb.cn/h.1?relationId=" + rid, deepLinkless("https://m.tb.cn/h.1").getDataString());
        assertEquals("https://s.taobao.com/x?a=1&relationId=" + rid, deepLinkless("https://s.taobao.com/x?a=1").getDataString());
        assertFalse(deepLinkless("https://s.taobao.com/x?relationId=5").getDataString().contains("relationId=" + rid));

        // Without the Taobao apps the link opens in the browser, which counts as opened.
        assertTrue(com.mh.shortx.util.TaobaoLauncher.openLink(RuntimeEnvironment.getApplication(), true, "https://s.taobao.com/y"));
        assertEquals("https://s.taobao.com/y", nextStarted().getDataString());
    }

    /**
     * A link handed over from outside a web page, the way banners, rows and push messages do.
     */
    private static Intent deepLinkless(String url) {
        // No ProtocolView step here: the URL goes straight to CmdActivity.
        runCmd(url);
        return waitFor(AppTest::nextStarted);
    }
}
