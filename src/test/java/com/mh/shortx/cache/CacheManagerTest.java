/*
 * Checks CacheManager's keyed entries with expiry, its favourites and its reading history against
 * the shared singleton. Sleeps give expiry and save times room to differ by whole seconds.
 */
package com.mh.shortx.cache;

import com.mh.shortx.AppTest;
import com.mh.shortx.module.bean.posts.FeedsBean;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CacheManagerTest extends AppTest {

    /**
     * Builds a minimal post with only the id and title set; an id of 0 is used for invalid posts.
     */
    private static FeedsBean post(long id, String title) {
        FeedsBean bean = new FeedsBean();
        bean.setId(id);
        bean.setTitle(title);
        return bean;
    }

    @Test
    public void cachedValuesExpireAndKeysMayHoldAnyText() throws Exception {
        CacheManager cache = CacheManager.getInstance();
        // Expiry values of 0 and -1 are both accepted, and a key with slashes, a query mark and an
        // equals sign stores and reads back as given.
        assertTrue(cache.putCache("order_a/b?c=d", 1, 0));
        assertTrue(cache.putCache("short", "x", -1));
        assertEquals(Integer.valueOf(1), cache.getCache("order_a/b?c=d"));
        // A row living one second is gone after it; rows without expiry stay.
        cache.putCache("old", "y", 1);
        // 2100 ms is comfortably past the one-second life, so deleteExpiredCache must remove "old"
        // while the non-expiring "short" stays.
        Thread.sleep(2100);
        cache.deleteExpiredCache();
        assertNull(cache.getCache("old"));
        cache.putCache("gone", "z", 0);
        assertTrue(cache.removeCache("gone"));
        assertNull(cache.getCache("gone"));
        assertEquals("x", cache.getCache("short"));
    }

    @Test
    public void favouritesAndHistoryKeepTheNewestFirst() throws Exception {
        CacheManager cache = CacheManager.getInstance();
        // A post whose id is 0 is refused even though a type is given.
        assertFalse(cache.saveFavor(10, 0, post(0, "no id")));
        assertTrue(cache.saveFavor(10, 1, post(1, "a")));
        // The pause of over a second gives the second favourite a later save time, so ordering by
        // time puts "b" first.
        Thread.sleep(1100);
        assertTrue(cache.saveFavor(12, 2, post(2, "b")));
        assertTrue(cache.isFavor(10, 1));
        // isFavor matches on both the type and the id, so the same id under type 12 is not a
        // favourite.
        assertFalse(cache.isFavor(12, 1));
        ArrayList<?> favors = cache.getFavors(0, 10);
        assertEquals(2, favors.size());
        assertEquals("b", ((FeedsBean) favors.get(0)).getTitle());
        assertTrue(cache.removeFavor(10, 1));
        assertFalse(cache.isFavor(10, 1));

        for (int i = 1; i <= 3; i++) assertTrue(cache.saveHistory(10, i, post(i, "h" + i)));
        assertEquals(3, cache.getHistory(0, 15).size());
        // Of three entries, page 1 at size 2 holds only the third, so pages count from 0.
        assertEquals(1, cache.getHistory(1, 2).size());
        // The post's own id of 0 makes it invalid, even though id 9 is passed.
        assertFalse(cache.saveHistory(10, 9, post(0, "invalid")));
    }
}
