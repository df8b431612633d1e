/*
 * Checks what taps on rows of the config-driven lists start: activities, intents, the clipboard
 * and the download service. list loads the config, opens a DataSingleActivity for one view of a
 * group and waits for rows. row scrolls to the first item of a cate and waits for its holder.
 * Started intents are taken one at a time through AppTest's nextStarted, so each tap's assertion
 * reads the intent that tap started.
 */
package com.mh.shortx.module.cell;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mh.shortx.App;
import com.mh.shortx.AppTest;
import com.mh.shortx.module.bean.common.PromoteBean;
import com.mh.shortx.module.cell.common.PromoteItemCell;
import com.mh.shortx.module.cell.posts.FeedsItemCell;
import com.mh.shortx.ui.base.activity.DataSingleActivity;
import com.mh.shortx.ui.posts.PostsWebActivity;
import com.mh.shortx.ui.splash.SplashActivity;
import com.mh.xqyluf.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import lib.widget.data.view.layout.DataViewLayout;
import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.cell.cache.CellAdapter;
import smo.edian.libs.base.model.download.DownloadService;
import smo.edian.libs.widget.dataview.bean.DataViewBean;
import smo.edian.libs.widget.photos.PhotosActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class RowClicksTest extends AppTest {

    /**
     * Works on the app's shared config manager, so the view list may already be loaded by an
     * earlier test.
     */
    private static RecyclerView list(String group, int index) {
        App.get().getConfigManage().loadAppView();
        waitFor(() -> App.get().getConfigManage().getViewList(group));
        DataViewBean view = App.get().getConfigManage().getViewList(group).get(index);
        DataSingleActivity activity = open(DataSingleActivity.class, new Intent().putExtra("data", view));
        RecyclerView list = ((DataViewLayout) activity.findViewById(R.id.data_view)).getRecyclerView();
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /**
     * The row of the first item of this cate, scrolled into view.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int cate) {
        List<BaseBean> items = ((CellAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getCate() == cate) {
                ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                final int at = i;
                // Scrolling is asynchronous, so the holder is waited for rather than read at once.
                return waitFor(() -> list.findViewHolderForAdapterPosition(at));
            }
        }
        // Failing here names the cate, rather than a later null holder giving an unclear error.
        throw new AssertionError("no row of cate " + cate);
    }

    @Test
    public void bannerEssayAndPictureTapsOpenWhatTheyShow() {
        RecyclerView hot = list("home", 0);
        RecyclerView.ViewHolder banner = row(hot, 20);
        android.support.v4.view.ViewPager pages = banner.itemView.findViewById(R.id.viewPager);
        // The banner pages are added after binding, so the first page is clicked only once it
        // exists.
        waitFor(() -> pages.getChildCount() > 0);
        pages.getChildAt(0).performClick();
        Intent opened = waitFor(AppTest::nextStarted);
        // a banner item opens its list, or its web page
        assertTrue(opened.getComponent().getClassName().equals(DataSingleActivity.class.getName())
                || opened.getComponent().getClassName().equals(com.mh.shortx.ui.web.SmoWebActivity.class.getName()));

        row(hot, 113).itemView.performClick();
        Intent essay = waitFor(AppTest::nextStarted);
        assertEquals(PostsWebActivity.class.getName(), essay.getComponent().getClassName());
        // The essay row (cate 113) opens PostsWebActivity with type 13.
        assertEquals(13, essay.getIntExtra("type", 0));

        // For the feed row (cate 110), the icon tap opens the photo viewer; with a single picture
        // it shows "1/1".
        FeedsItemCell.ViewHolder feed = (FeedsItemCell.ViewHolder) row(hot, 110);
        feed.icon.performClick();
        Intent viewer = waitFor(AppTest::nextStarted);
        assertEquals(PhotosActivity.class.getName(), viewer.getComponent().getClassName());
        PhotosActivity photos = Robolectric.buildActivity(PhotosActivity.class, viewer).setup().get();
        assertNotNull(findText(photos.getWindow().getDecorView(), "1/1"));
    }

    @Test
    public void contactRowsReachQqWeChatAndTheWeb() {
        RecyclerView contacts = list("views", 1);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        contacts.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Rows are read by adapter position 0 to 3, so this relies on the order of the contacts
        // view from the server.
        assertTrue(nextStarted().getDataString().startsWith("mqqwpa://im/chat?chat_type=wpa&uin=10001"));
        contacts.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The group link ends with the url-encoded k=qqun-key parameter.
        assertTrue(nextStarted().getDataString().endsWith("k%3Dqqun-key"));
        contacts.findViewHolderForAdapterPosition(2).itemView.performClick();
        // This row copies its id to the clipboard, launches the package checked below, and also
        // starts DownloadService.
        assertEquals("shortx_wx", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("com.tencent.mm", nextStarted().getComponent().getPackageName());
        assertEquals(DownloadService.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        contacts.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(nextStarted().getDataString().endsWith("pages/about.html"));
    }

    @Test
    public void thePromoteCardOpensItsUrlOrDownloadsItsAppAndCloses() throws Exception {
        RecyclerView hot = list("home", 0);
        PromoteItemCell.ViewHolder card = (PromoteItemCell.ViewHolder) row(hot, 90);
        card.itemView.performClick();
        Intent main = waitFor(AppTest::nextStarted);
        assertEquals(SplashActivity.class.getName(), main.getComponent().getClassName());
        // The plain card opens SplashActivity with the "daily" tag.
        assertEquals("daily", main.getStringExtra("tag"));

        // The card as the server sends an app's: its package (not installed here) and its apk.
        PromoteBean promote = new com.google.gson.Gson().fromJson("{\"cate\":90,\"id\":4003,\"type\":\"android\",\"title\":\"应用\","
                + "\"param\":\"com.example.notinstalled\",\"url\":\"" + server.getApiRoot().replace("api/rest/", "files/other.apk") + "\"}", PromoteBean.class);
        ((CellAdapter) hot.getAdapter()).getItems().set(card.getAdapterPosition(), promote);
        hot.getAdapter().notifyItemChanged(card.getAdapterPosition());
        // notifyItemChanged rebinds asynchronously, so the row is fetched again before its button
        // is read.
        PromoteItemCell.ViewHolder app = (PromoteItemCell.ViewHolder) waitFor(() -> row(hot, 90));
        assertEquals("点击下载", app.btn.getText().toString());
        app.itemView.performClick();
        // runNextService runs the started download service, and the button text then changes to
        // the completed label.
        waitFor(AppTest::runNextService);
        waitFor(() -> "下载完成".contentEquals(((TextView) app.btn).getText()));

        int before = hot.getAdapter().getItemCount();
        app.close.performClick();
        // Closing removes the card from the adapter's items, so the count drops by one and no cate
        // 90 item is left.
        assertEquals(before - 1, hot.getAdapter().getItemCount());
        assertTrue(((CellAdapter) hot.getAdapter()).getItems().stream().noneMatch(b -> b.getCate() == 90));
    }
}
