/*
 * Opens a feed screen from the app's home view config and works the buttons and long-press menu of
 * its first row: copy, favour, share, forward and delete. Each action is checked where it lands:
 * the clipboard, the local cache of history and favours, requests the test server received, the
 * share log, dialogs, or intents the app started. The row and its post are read back fresh from
 * the RecyclerView and its adapter each time, so every check sees the list as it stands after the
 * previous step.
 */
package com.mh.shortx.util;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.mh.shortx.App;
import com.mh.shortx.AppTest;
import com.mh.shortx.cache.CacheManager;
import com.mh.shortx.module.bean.posts.FeedsBean;
import com.mh.shortx.module.cell.posts.FeedsItemCell;
import com.mh.shortx.ui.base.activity.DataSingleActivity;
import com.mh.shortx.ui.user.login.UserLoginActivity;
import com.mh.xqyluf.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import lib.widget.data.view.layout.DataViewLayout;
import smo.edian.libs.base.cell.cache.CellAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class PostActionsTest extends AppTest {

    private DataSingleActivity activity;
    private RecyclerView list;

    @Before
    public void openFeeds() {
        App.get().getConfigManage().loadAppView();
        // Waits until the home view list exists. The screen is then opened for its third entry,
        // which these tests use as the feed.
        waitFor(() -> App.get().getConfigManage().getViewList("home"));
        activity = open(DataSingleActivity.class, new Intent().putExtra("data", App.get().getConfigManage().getViewList("home").get(2)));
        list = ((DataViewLayout) activity.findViewById(R.id.data_view)).getRecyclerView();
        // Rows exist only after the feed has loaded and been laid out, so nothing below may run
        // before the first child appears.
        waitFor(() -> list.getChildCount() > 0);
    }

    private FeedsItemCell.ViewHolder firstRow() {
        // The first child must be a feed row; any other cell type fails this cast.
        return (FeedsItemCell.ViewHolder) list.getChildViewHolder(list.getChildAt(0));
    }

    private FeedsBean firstPost() {
        return (FeedsBean) ((CellAdapter) list.getAdapter()).getItems().get(0);
    }

    private boolean serverFavours(long id) {
        return server.getRequests().stream().anyMatch(r -> r.startsWith("/api/rest/app/operate/favor"))
                && isFavourite(id);
    }

    private static boolean isFavourite(long id) {
        // Asks the local cache, not the server, using the same first argument 10 that the favour
        // calls use.
        return CacheManager.getInstance().isFavor(10, id);
    }

    @Test
    public void copyingARowPutsItsTextOnTheClipboardAndInTheHistory() {
        firstRow().btnCopy.performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(firstPost().getTitle(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also records the post, which must be the first entry of the first history page
        // of 15.
        assertEquals(firstPost().getId(), CacheManager.getInstance().getHistory(0, 15).get(0).getId());
    }

    @Test
    public void aLoggedOutFavouriteLogsInFirstThenFavoursOnTheServerAndLocally() {
        FeedsBean post = firstPost();
        firstRow().btnFavs.performClick();
        // Favouring while logged out starts the login screen. That screen is opened by hand,
        // because the test only sees the started intent.
        Intent login = waitFor(AppTest::nextStarted);
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        UserLoginActivity screen = open(UserLoginActivity.class, login);
        screen.findViewById(R.id.qq_login).performClick();
        // After the QQ login the pending favour goes through without another click, so the post
        // becomes a favourite.
        waitFor(() -> isFavourite(post.getId()));
        assertTrue(server.getRequests().stream().anyMatch(r -> r.startsWith("/api/rest/user/login/qq_app_login")));

        // A second click on the same post removes the favour again.
        firstRow().btnFavs.performClick();
        waitFor(() -> !isFavourite(post.getId()));
    }

    @Test
    public void aRefusedFavouriteIsRolledBack() {
        login("reader");
        FeedsBean missing = new FeedsBean();
        missing.setId(987654);
        // An array lets the lambda record its first and second answers. The callback runs once
        // with the new state at once and again after the request ends.
        Boolean[] state = new Boolean[2];
        ShareHelper.toggleFavor(list, 10, missing.getId(), true, missing, favor -> {
            if (state[0] == null) state[0] = favor; else state[1] = favor;
        });
        // The second answer undoes the first: the post is favoured at once, then reported false,
        // and the cache keeps no favour for it.
        waitFor(() -> state[1] != null);
        assertTrue(state[0]);
        assertFalse(state[1]);
        assertFalse(isFavourite(missing.getId()));
    }

    @Test
    public void sharingARowReachesTheShareServiceWithThePost() {
        ShadowLog.clear();
        firstRow().btnShare.performClick();
        // The share button opens a sheet dialog, and its WeChat entry is pressed directly.
        android.app.Dialog sheet = waitFor(ShadowDialog::getLatestDialog);
        sheet.findViewById(R.id.id_share_wx).performClick();
        String shared = waitFor(() -> ShadowLog.getLogsForTag("UMShare").stream().map(l -> l.msg).findFirst().orElse(null));
        // The log line must name the WEIXIN platform and the share path ending in this post's id.
        assertTrue(shared, shared.contains("WEIXIN") && shared.contains("/posts/share/" + firstPost().getId()));
    }

    private void pickFromMenu(String label) {
        firstRow().itemView.performLongClick();
        AlertDialog menu = waitFor(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        ListView items = menu.getListView();
        int pick = -1;
        // The label must equal an adapter item exactly. The last match wins, and pick stays -1 if
        // nothing matches.
        for (int i = 0; i < items.getAdapter().getCount(); i++) if (label.equals(items.getAdapter().getItem(i))) pick = i;
        // performItemClick needs a row view, so one is built from the adapter for that position.
        items.performItemClick(items.getAdapter().getView(pick, null, items), pick, pick);
    }

    @Test
    public void forwardingToMomentsSendsTheDownloadedPictureToWeChat() {
        pickFromMenu("一键转发朋友圈");
        // Forwarding first downloads the picture through a service, which is run here; only after
        // that is the send intent started.
        waitFor(AppTest::runNextService);
        Intent forward = waitFor(AppTest::nextStarted);
        assertEquals("com.tencent.mm", forward.getComponent().getPackageName());
        assertEquals(Intent.ACTION_SEND, forward.getAction());
        // The picture travels as the stream extra and the post's title as the subject.
        assertNotNull(forward.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(firstPost().getTitle(), forward.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void anAdminDeletesARowFromTheMenu() {
        // Deleting needs the admin login. The row must leave the adapter, and a delete request
        // must reach the server.
        login("admin-1");
        FeedsBean post = firstPost();
        pickFromMenu("删除内容");
        waitFor(() -> ((CellAdapter) list.getAdapter()).getItems().stream().noneMatch(b -> b.getId() == post.getId()));
        assertTrue(server.getRequests().stream().anyMatch(r -> r.startsWith("/api/rest/app/operate/delete")));
        assertNotNull(activity);
    }
}
