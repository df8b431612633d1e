/*
 * Exercises the daily quotes page inside the main screen. Paging through the cached quotes updates
 * the counter and the title, copy puts the quote on the clipboard and records it in history, and
 * favouring while logged in reaches both the server and the local cache. openDaily loads the app
 * view config and waits for the tab list before opening the main screen on the daily tag, because
 * the tab host needs the tabs first.
 */
package com.mh.shortx.ui.fragment.recommend;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.mh.shortx.App;
import com.mh.shortx.AppTest;
import com.mh.shortx.cache.CacheManager;
import com.mh.shortx.ui.main.MainViewActivity;
import com.mh.xqyluf.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class DailyFragmentTest extends AppTest {

    private static DailyFragment openDaily() {
        App.get().getConfigManage().loadAppView();
        waitFor(() -> App.get().getConfigManage().getTabs());
        MainViewActivity main = open(MainViewActivity.class, new Intent().putExtra("tag", "daily"));
        return waitFor(() -> (DailyFragment) main.getSupportFragmentManager().findFragmentByTag("daily"));
    }

    @Test
    public void theQuotesPageWithTheirCounterAndAreCopiedAndFavoured() {
        App.get().getConfigManage().loadAppView();
        // Waiting for the cached recommend_daily entry first lets the fragment read its eight
        // quotes from the cache when it starts.
        waitFor(() -> CacheManager.getInstance().getCache("recommend_daily"));
        DailyFragment daily = openDaily();
        waitFor(() -> daily.feeds.size() == 8);
        assertNotNull(findText(daily.itemsCountView, " / 8"));
        // The counter shows a 1-based position and the total, so page 0 reads 1 and " / 8".
        assertNotNull(findText(daily.itemsCountView, "1"));

        daily.pager.getPager().setCurrentItem(2);
        // Moving to index 2 must show 3, the 1-based form of that index, and make that quote
        // current.
        waitFor(() -> findText(daily.itemsCountView, "3") != null);
        assertEquals(daily.feeds.get(2), daily.currentFeed);
        // The title view shows the current quote with four leading spaces.
        assertEquals("    " + daily.feeds.get(2).getTitle(), daily.titleView.getText().toString());

        daily.getView().findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(daily.currentFeed.getTitle()));
        // Copying also writes the current quote to history type 0, where it comes first.
        assertEquals(daily.currentFeed.getId(), CacheManager.getInstance().getHistory(0, 15).get(0).getId());

        login("reader");
        daily.getView().findViewById(R.id.btn_fav).performClick();
        waitFor(() -> CacheManager.getInstance().isFavor(11, daily.currentFeed.getId()));
        assertTrue(server.getRequests().stream().anyMatch(r -> r.startsWith("/api/rest/app/operate/favor")));
    }

    @Test
    public void withoutCachedQuotesTheBuiltInOneShows() {
        DailyFragment daily = openDaily();
        waitFor(() -> daily.feeds.size() == 8);
        // With the cache entry gone, a refresh falls back to the single built-in quote with id
        // 617, so the total drops to 1.
        CacheManager.getInstance().removeCache("recommend_daily");
        daily.refreshFeeds();
        assertEquals(617L, daily.currentFeed.getId());
        assertNotNull(findText(daily.itemsCountView, " / 1"));
    }
}
