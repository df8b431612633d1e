/*
 * Tests the data list screens built from the app's view config: one list with paging and refresh,
 * groups of lists in tabs, an expired login, the random order switch, and how a row type maps to a
 * cell and a bean. loadConfig loads the view config and waits for the video view, because every
 * test looks views up in it. Rows are read through the CellAdapter behind a DataViewLayout's
 * RecyclerView.
 */
package com.mh.shortx.ui.base;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.mh.shortx.App;
import com.mh.shortx.AppTest;
import com.mh.shortx.cache.CacheManager;
import com.mh.shortx.module.bean.posts.FeedsBean;
import com.mh.shortx.module.cell.AppItemCellFactory;
import com.mh.shortx.module.cell.posts.FeedsItemCell;
import com.mh.shortx.module.cell.tt.TTFeedsCell;
import com.mh.shortx.ui.base.activity.DataMultipleActivity;
import com.mh.shortx.ui.base.activity.DataSingleActivity;
import com.mh.shortx.ui.base.fragment.DataSingleFragment;
import com.mh.xqyluf.R;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;

import lib.widget.data.view.layout.DataViewLayout;
import server.StubServer;
import smo.edian.libs.base.bean.common.NoDataBean;
import smo.edian.libs.base.cell.cache.CellAdapter;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DataListsTest extends AppTest {

    @Before
    public void loadConfig() {
        App.get().getConfigManage().loadAppView();
        // findView gives null until the config has loaded, so it serves as the wait condition.
        waitFor(() -> App.get().getConfigManage().findView("video"));
    }

    private static CellAdapter adapterOf(DataViewLayout layout) {
        return (CellAdapter) layout.getRecyclerView().getAdapter();
    }

    @Test
    public void aListShowsItsRowsPagesOnToItsEndAndRefreshesOnPull() {
        // The first view of the home group.
        DataViewBean hot = App.get().getConfigManage().getViewList("home").get(0);
        DataSingleActivity activity = open(DataSingleActivity.class, new Intent().putExtra("data", hot));
        DataViewLayout layout = activity.findViewById(R.id.data_view);
        // Returns the adapter only once rows are in, so the asserts below see the first page.
        CellAdapter adapter = waitFor(() -> adapterOf(layout).getItemCount() > 0 ? adapterOf(layout) : null);
        // The first row is of cate 20 and the third is a FeedsBean, so the page starts with rows
        // that are not feeds.
        assertEquals(20, adapter.getItems().get(0).getCate());
        assertTrue(adapter.getItems().get(2) instanceof FeedsBean);
        RecyclerView list = layout.getRecyclerView();
        // Scrolled to the end again while each page comes in, until the closing row.
        waitFor(() -> {
            list.scrollToPosition(adapter.getItemCount() - 1);
            list.scrollBy(0, 100);
            return adapter.getItems().get(adapter.getItemCount() - 1) instanceof NoDataBean;
        });
        assertEquals("我是有底线的！", ((NoDataBean) adapter.getItems().get(adapter.getItemCount() - 1)).getTitle());
        // Feed rows are those with cate 110 or above; all the pages together hold 24 of them.
        long feeds = adapter.getItems().stream().filter(b -> b.getCate() >= 110).count();
        assertEquals(24, feeds);

        activity.onRefresh(null);
        // A refresh drops the later pages; fewer than 20 rows means only a new first page is
        // shown, again led by the cate 20 row.
        waitFor(() -> adapter.getItemCount() < 20);
        assertEquals(20, adapter.getItems().get(0).getCate());
    }

    @Test
    public void aGroupOfListsOpensAsTabs() {
        ArrayList<DataViewBean> home = App.get().getConfigManage().getViewList("home");
        DataMultipleActivity activity = open(DataMultipleActivity.class,
                new Intent().putExtra("views", home).putExtra("index", 1).putExtra("title", "推荐"));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null && pager.getCurrentItem() == 1);
        assertEquals(3, pager.getAdapter().getCount());
        assertNotNull(findText(activity.findViewById(R.id.tabLayout), "美文"));

        // Picking a tag in the popup moves the pager to that list and closes the popup.
        activity.findViewById(R.id.selectTags).performClick();
        android.widget.PopupWindow tags = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        findText(tags.getContentView(), "心情").performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(!tags.isShowing());
    }

    @Test
    public void aGroupOfListsOpensWithTabStrips() {
        ArrayList<DataViewBean> home = App.get().getConfigManage().getViewList("home");
        com.mh.shortx.ui.base.activity.DataMultipleTabActivity activity = open(com.mh.shortx.ui.base.activity.DataMultipleTabActivity.class,
                new Intent().putExtra("views", home).putExtra("index", 2));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null && pager.getCurrentItem() == 2);
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void anExpiredLoginLeadsToTheLoginScreenAndTheListReloadsAfterIt() throws Exception {
        login("reader");
        StubServer restarted = StubServer.start(0);
        try {
            // The API root is switched to the new server and RetrofitManager reset so new requests
            // go there; the favourites load is then expected to lead to the login screen.
            System.setProperty(App.API_ROOT_PROPERTY, restarted.getApiRoot());
            smo.edian.libs.base.net.http.RetrofitManager.reset();
            DataSingleActivity favourites = open(DataSingleActivity.class, new Intent().putExtra("data", App.get().getConfigManage().findView("favor")));
            // Other screens may start first, so starts are read until the login screen turns up.
            Intent login = waitFor(() -> {
                Intent next = nextStarted();
                return next != null && com.mh.shortx.ui.user.login.UserLoginActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            });
            open(com.mh.shortx.ui.user.login.UserLoginActivity.class, login).findViewById(R.id.qq_login).performClick();
            // Two favourites requests: the one that led to login and the reload after logging in
            // again.
            waitFor(() -> restarted.getRequests().stream().filter(r -> r.startsWith("/api/rest/app/user/favor")).count() == 2);
            assertNotNull(favourites);
        } finally {
            // Stopped in finally so the second server does not outlive a failed test.
            restarted.stop();
        }
    }

    @Test
    public void theRandomOrderIsKeptPerListAndAsked() {
        DataViewBean video = App.get().getConfigManage().findView("video");
        DataSingleFragment first = new DataSingleFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putSerializable("data", video);
        first.setArguments(args);
        android.support.v4.app.FragmentActivity host = open(android.support.v4.app.FragmentActivity.class, new Intent());
        // The fragment is added to a bare host, so no list screen sets its order beforehand.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, first).commitNow();
        // The first load asks with order=0; the left button turns on random order, reloads with
        // order=1 and stores 1 under order_video.
        waitFor(() -> server.getRequests().stream().anyMatch(r -> r.contains("recommend/video") && r.contains("order=0")));
        first.getView().findViewById(R.id.left).performClick();
        waitFor(() -> server.getRequests().stream().anyMatch(r -> r.contains("recommend/video") && r.contains("order=1")));
        waitFor(() -> Integer.valueOf(1).equals(CacheManager.getInstance().getCache("order_video")));

        // A fragment with no arguments has no view data; its left button only shows the toast
        // checked below.
        DataSingleFragment bare = new DataSingleFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bare).commitNow();
        bare.getView().findViewById(R.id.left).performClick();
        assertEquals("切换至随机模式", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowTypesPickTheirCellsAndTheAdRowFollowsTheAdConfig() {
        AppItemCellFactory cells = new AppItemCellFactory();
        // Type 110 maps to the feed cell, 91 to the ad feed cell, and an unknown type such as 777
        // to null.
        assertEquals(FeedsItemCell.class, cells.getItemCls(110));
        assertEquals(TTFeedsCell.class, cells.getItemCls(91));
        assertNull(cells.getItemCls(777));
        assertEquals(FeedsBean.class, App.get().getItemBeanFactory().getItemCls(110));
    }
}
