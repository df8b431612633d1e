/*
 * Loads a configured page in the app's web screen, then plays the engine's callbacks by hand:
 * progress and title reports, page-finished, link navigation, resource requests, download starts
 * and calls into the script bridge registered as native. Each test checks how the screen answers:
 * what it shows, what it loads next, which activity or service it starts, and what string the
 * bridge returns. The web config must be loaded before the activity is built, because link
 * routing, scheme handling and script injection all read it.
 */
package com.mh.shortx.ui.web;

import android.content.Intent;
import android.net.Uri;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mh.shortx.App;
import com.mh.shortx.AppTest;
import com.mh.shortx.login.UserSession;
import com.mh.shortx.ui.feedback.FeedbackActivity;
import com.mh.xqyluf.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;

import smo.edian.libs.web.WebView;
import smo.edian.libs.widget.photos.PhotosActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The page engine's part (loading, title, progress, link clicks, the page's script calls) is
 * played here through the clients and the bridge the app gives the WebView.
 */
public class SmoWebActivityTest extends AppTest {

    private ActivityController<SmoWebActivity> controller;
    private SmoWebActivity screen;
    private android.webkit.WebView engine;
    private ShadowWebView page;

    @Before
    public void openPage() {
        App.get().getConfigManage().loadWebConfig();
        // The activity is built only once the config answers for both a listed scheme and an
        // inject rule matching the discover page. Otherwise the routing and injection checks would
        // race the config load.
        waitFor(() -> App.get().getConfigManage().isSchemeUrl("weixin://") && App.get().getConfigManage().findInjectByUrl("pages/discover") != null);
        controller = Robolectric.buildActivity(SmoWebActivity.class,
                new Intent().setData(Uri.parse(pages() + "discover.html"))).setup();
        screen = controller.get();
        // The app's WebView wraps a platform WebView; its shadow holds the clients, the bridge and
        // the last loaded URL the tests read.
        engine = (android.webkit.WebView) ((WebView) screen.findViewById(R.id.web)).getView();
        page = Shadows.shadowOf(engine);
    }

    private static String pages() {
        // Pages share the API server's root: a root ending in api/rest/ becomes the same root
        // ending in pages/.
        return server.getApiRoot().replace("api/rest/", "pages/");
    }

    private String run(String cmd, String param, String data) throws Exception {
        // The bridge is looked up by name at run time, so the test depends only on a public
        // run(String, String, String) returning a String.
        Object bridge = page.getJavascriptInterface("native");
        Method run = bridge.getClass().getMethod("run", String.class, String.class, String.class);
        run.setAccessible(true);
        return (String) run.invoke(bridge, cmd, param, data);
    }

    @Test
    public void aPageShowsItsTitleAndProgressAndGetsItsInjectedScript() {
        assertEquals(pages() + "discover.html", page.getLastLoadedUrl());
        page.getWebChromeClient().onProgressChanged(engine, 40);
        page.getWebChromeClient().onReceivedTitle(engine, "发现");
        assertEquals(40, ((ProgressBar) screen.findViewById(R.id.web_progress)).getProgress());
        assertEquals("发现", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        page.getWebViewClient().onPageFinished(engine, pages() + "discover.html");
        assertFalse(screen.findViewById(R.id.web_progress).isShown());
        // Finishing the page makes the screen load its injected script, so the last loaded URL is
        // now that script rather than the page.
        assertTrue(page.getLastLoadedUrl().contains("window.injected = true;"));

        // A new intent reuses the same activity and engine and loads the new address in it.
        controller.newIntent(new Intent().setData(Uri.parse(pages() + "about.html")));
        assertEquals(pages() + "about.html", page.getLastLoadedUrl());
    }

    @Test
    public void linksFollowTheAppsRoutesTheConfigAndTheSchemeListAndDownloadsTheirWay() throws Exception {
        android.webkit.WebViewClient client = page.getWebViewClient();
        // True means the app took the link itself; the app's own scheme opens the matching
        // activity.
        assertTrue(client.shouldOverrideUrlLoading(engine, "shortx://app/feedback.html"));
        assertEquals(FeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A plain page link returns false, so the engine loads it itself and nothing is started.
        assertFalse(client.shouldOverrideUrlLoading(engine, pages() + "next.html"));
        assertNull(nextStarted());
        // The config redirects old.html: the app cancels the engine's load and loads about.html
        // instead.
        assertTrue(client.shouldOverrideUrlLoading(engine, pages() + "old.html"));
        assertEquals(pages() + "about.html", page.getLastLoadedUrl());

        // A scheme on the config's list is handed on as a view intent carrying the whole URL. A
        // scheme not on the list is swallowed and starts nothing.
        assertTrue(client.shouldOverrideUrlLoading(engine, "weixin://dl/chat"));
        assertEquals("weixin://dl/chat", nextStarted().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(engine, "unknown://x"));
        assertNull(nextStarted());

        // Only res/app.js has an override, and its body is the configured replacement script. A
        // null answer, as for other.js, lets the engine fetch the file itself.
        InputStream script = client.shouldInterceptRequest(engine, pages() + "res/app.js").getData();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        script.transferTo(bytes);
        assertEquals("window.intercepted = true;", bytes.toString("UTF-8"));
        assertNull(client.shouldInterceptRequest(engine, pages() + "res/other.js"));

        // An APK goes to the library's download service, while other types, as below, are opened
        // by a view intent on their URL.
        page.getDownloadListener().onDownloadStart(pages() + "app.apk", "", "", "application/vnd.android.package-archive", 100);
        assertEquals(smo.edian.libs.base.model.download.DownloadService.class.getName(),
                Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        page.getDownloadListener().onDownloadStart("https://x.example/doc.pdf", "", "", "application/pdf", 1);
        assertEquals("https://x.example/doc.pdf", nextStarted().getDataString());

        // The bare link exit closes the screen.
        assertTrue(client.shouldOverrideUrlLoading(engine, "exit"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePagesCallsGetTheirAnswers() throws Exception {
        // Before login the token and user_info calls give empty strings rather than failing.
        assertEquals("", run("token", "", ""));
        assertEquals("", run("user_info", "", ""));
        login("reader");
        assertEquals(UserSession.getInstance().getToken().getToken(), run("token", "", ""));
        assertTrue(run("user_info", "", "").contains(UserSession.getInstance().getUserInfo().getName()));

        // The toast call shows the data argument and answers the string true.
        assertEquals("true", run("toast", "", "你好"));
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        ShadowLog.clear();
        assertEquals("true", run("share", "weixin", "{\"title\":\"标题\",\"url\":\"https://x.example/1\",\"type\":\"web\"}"));
        // Sharing is seen only through the log written under the UMShare tag, whose first line
        // must carry the shared URL. Clearing the log first keeps an older line from matching.
        assertTrue(waitFor(() -> ShadowLog.getLogsForTag("UMShare").stream().findFirst().orElse(null)).msg.contains("https://x.example/1"));

        // openImage takes one picture URL as param and a comma-separated list as data, and opens
        // the photo viewer.
        run("openImage", "https://x.example/2.png", "https://x.example/1.png,https://x.example/2.png");
        assertEquals(PhotosActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
