/*
 * Robolectric tests for autoplay of video rows. Each test stores a play mode in the system config,
 * fakes the active network type, loads the app's view config and opens the main screen on the
 * video tab. It then checks which row's player the player manager reports as current. playing
 * decides this by matching the manager's current player against the first child of a row's video
 * container. Player state is global, so releaseVideos clears it after every test.
 */
package com.mh.shortx.module.cell.posts;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;

import com.mh.shortx.App;
import com.mh.shortx.AppTest;

import com.mh.shortx.ui.base.activity.DataSingleActivity;
import com.mh.shortx.ui.base.fragment.DataSingleFragment;
import com.mh.shortx.ui.main.MainViewActivity;
import com.mh.xqyluf.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;
import lib.widget.data.view.layout.DataViewLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Fixes the screen width and height qualifiers, so the layout and the rows that fit on screen do
 * not vary between runs.
 */
@Config(qualifiers = "w411dp-h891dp")
public class VideoItemCellTest extends AppTest {

    /**
     * Set by openVideos; tests use it to switch tabs, press back or finish the screen.
     */
    private MainViewActivity main;

    @After
    public void releaseVideos() {
        // JzvdMgr keeps the current player across tests; releasing here keeps one test's playback
        // from showing up as current in the next.
        Jzvd.releaseAllVideos();
    }

    /**
     * The video tab with the given play mode and network, after its first page has been shown.
     */
    private RecyclerView openVideos(int playMode, int network) {
        com.mh.shortx.module.bean.system.Config config = App.get().getSystemConfig();
        config.setVideoPlayMode(playMode);
        // Saved before the screen opens, so the mode set above is the one in force when the first
        // page binds its rows.
        App.get().saveSystemConfig();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the given type, wifi or mobile, the connected active network, which modes one and
        // two are checked against.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, network, 0, true, NetworkInfo.State.CONNECTED));
        App.get().getConfigManage().loadAppView();
        // Tabs must be loaded before MainViewActivity opens, because the screen is asked for the
        // single_video tab by that tag.
        waitFor(() -> App.get().getConfigManage().getTabs());
        main = open(MainViewActivity.class, new Intent().putExtra("tag", "single_video"));
        DataSingleFragment videos = waitFor(() -> (DataSingleFragment) main.getSupportFragmentManager().findFragmentByTag("single_video"));
        RecyclerView list = waitFor(() -> ((DataViewLayout) videos.getView().findViewById(R.id.data_view)).getRecyclerView());
        // At least one row must be laid out before playing can find a holder; the wait after it
        // lets work posted after that first layout run before the list is returned.
        waitFor(() -> list.getChildCount() > 0);
        waitFor(() -> true);
        return list;
    }

    /**
     * A row plays only when its holder is attached, its container holds a player view and that
     * view is the manager's current player; a row scrolled off screen has no holder and reads as
     * not playing.
     */
    private static boolean playing(RecyclerView list, int row) {
        VideoItemCell.ViewHolder holder = (VideoItemCell.ViewHolder) list.findViewHolderForAdapterPosition(row);
        return holder != null && holder.mVideoContainer.getChildCount() > 0 && JzvdMgr.getCurrentJzvd() == holder.mVideoContainer.getChildAt(0);
    }

    @Test
    public void theFirstVideoPlaysByItselfInModeTwoAndStopsWhenScrolledAwayOrLeft() throws Exception {
        RecyclerView list = openVideos(2, ConnectivityManager.TYPE_MOBILE);
        assertTrue(waitFor(() -> playing(list, 0)));
        Jzvd first = JzvdMgr.getCurrentJzvd();

        // Scrolling to the last row takes row 0 off screen; its player must return to the normal
        // state and stop being the current one.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) == null);
        waitFor(() -> first.currentState == Jzvd.CURRENT_STATE_NORMAL);
        assertNotSame(first, JzvdMgr.getCurrentJzvd());

        list.smoothScrollToPosition(0);
        waitFor(() -> playing(list, 0));
        // Fullscreen opens a second player, reported by getSecondFloor; a back press must close it
        // and leave row 0's player current.
        JzvdMgr.getCurrentJzvd().startWindowFullscreen();
        assertNotNull(JzvdMgr.getSecondFloor());
        Thread.sleep(400); // the player takes no back press in its first 300 ms of fullscreen
        main.onBackPressed();
        assertNull(JzvdMgr.getSecondFloor());
        assertTrue(playing(list, 0));
        Thread.sleep(400); // nor a release in the 300 ms after leaving it
        // Switching to another tab must release the current player altogether.
        main.mTabHost.setCurrentTabByTag("daily");
        waitFor(() -> JzvdMgr.getCurrentJzvd() == null);
    }

    @Test
    public void afterLeavingTheTabAPullToRefreshPlaysTheFirstVideoAgain() throws Exception {
        RecyclerView list = openVideos(2, ConnectivityManager.TYPE_MOBILE);
        waitFor(() -> playing(list, 0));
        main.mTabHost.setCurrentTabByTag("daily");
        waitFor(() -> JzvdMgr.getCurrentJzvd() == null);
        main.mTabHost.setCurrentTabByTag("single_video");
        ((DataSingleFragment) main.getSupportFragmentManager().findFragmentByTag("single_video")).onRefresh(null);
        assertTrue(waitFor(() -> playing(list, 0)));
    }

    @Test
    public void aListScreenPausedAndRefreshedPlaysItsFirstVideoAgain() {
        openVideos(2, ConnectivityManager.TYPE_MOBILE);
        ActivityController<DataSingleActivity> screen = Robolectric.buildActivity(DataSingleActivity.class,
                new Intent().putExtra("data", App.get().getConfigManage().findView("video"))).setup();
        RecyclerView list = ((DataViewLayout) screen.get().findViewById(R.id.data_view)).getRecyclerView();
        waitFor(() -> playing(list, 0));
        // Pause stops playback and resume does not restart it, so nothing is current until the
        // refresh below.
        screen.pause().resume();
        assertNull(JzvdMgr.getCurrentJzvd());
        screen.get().onRefresh(null);
        assertTrue(waitFor(() -> playing(list, 0)));
    }

    @Test
    public void modeOnePlaysOnWifiOnly() {
        RecyclerView list = openVideos(1, ConnectivityManager.TYPE_WIFI);
        assertTrue(waitFor(() -> playing(list, 0)));
    }

    @Test
    public void modeOneOnMobileAndModeZeroLeaveVideosStill() {
        RecyclerView mobile = openVideos(1, ConnectivityManager.TYPE_MOBILE);
        // Checked at once: with mode one on mobile nothing starts, so there is nothing to wait
        // for.
        assertFalse(playing(mobile, 0));
        // Finished so the second openVideos call opens a new main screen with mode zero.
        main.finish();
        RecyclerView off = openVideos(0, ConnectivityManager.TYPE_WIFI);
        assertFalse(playing(off, 0));
        assertNull(JzvdMgr.getCurrentJzvd());
    }
}
