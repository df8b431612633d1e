/*
 * Checks ConfigCacheManager against the test server from AppTest: first loads that fill the cache,
 * later starts that send the cached versions, and offline starts served from the cache. It also
 * checks the built-in defaults without any config, and the daily list being fetched once. The
 * first test changes the API root to an unreachable address at its end.
 */
package com.mh.shortx.config;

import com.mh.shortx.App;
import com.mh.shortx.AppTest;
import com.mh.shortx.cache.CacheManager;

import org.junit.Test;

import java.util.List;

import smo.edian.libs.base.core.init.AppInitializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ConfigCacheManagerTest extends AppTest {

    private static long count(String prefix) {
        // Counts the requests the server has received so far whose path starts with the given
        // prefix.
        return server.getRequests().stream().filter(r -> r.startsWith("/api/rest/" + prefix)).count();
    }

    @Test
    public void configsLoadThenComeFromTheCacheWithTheirVersions() {
        ConfigCacheManager config = App.get().getConfigManage();
        config.loadAppView();
        // The wait covers tabs, the web intercept rules and the ad config together, so all three
        // must have arrived.
        waitFor(() -> config.getTabs() != null && config.findInterceptByUrl("http://x/pages/old.html") != null
                && "shortx_gdt_app".equals(config.getAdvConfig().getAppid()));
        assertEquals("推荐", config.getTabs().get(0).getN());
        assertNotNull(config.findView("video"));
        assertEquals(3, config.getViewList("home").size());
        assertNotNull(config.findInterceptByUrl("http://x/pages/old.html"));
        assertTrue(config.getRateConfig().isStatus());

        // A new start sends the cached versions; the server then sends no config.
        config.clear();
        config.loadAppView();
        // The requests carry the cached versions (v=3 for views, v=2 for web), which shows the
        // stored versions are sent back.
        waitFor(() -> server.getRequests().contains("/api/rest/core/config/view?v=3")
                && server.getRequests().contains("/api/rest/core/config/web?v=2"));
        assertEquals("推荐", config.getTabs().get(0).getN());

        // Offline, the cache still serves.
        config.clear();
        // Port 1 on localhost cannot be reached, so any config must come from the cache, and it is
        // available right after loadAppView returns.
        System.setProperty(App.API_ROOT_PROPERTY, "http://127.0.0.1:1/api/rest/");
        config.loadAppView();
        assertNotNull(config.getTabs());
        assertEquals("shortx_gdt_app", config.getAdvConfig().getAppid());
    }

    @Test
    public void withoutAnyConfigTheAdConfigIsTheBuiltInDefault() {
        // A new manager that was never loaded has no tabs, and rating is off.
        ConfigCacheManager config = new ConfigCacheManager();
        assertNull(config.getTabs());
        assertFalse(config.getRateConfig().isStatus());
        // With no config, the ad platform falls back to "tt".
        assertEquals("tt", config.getAdvConfig().getConfig("platform"));
        assertTrue(config.isSchemeUrl("alipays://pay"));
        assertFalse(config.isSchemeUrl("intent://x"));
    }

    @Test
    public void theDailyListIsFetchedOnceADay() {
        // The count is read first because the server is shared, so only the increase is compared.
        long before = count("app/recommend/daily");
        ConfigCacheManager config = App.get().getConfigManage();
        config.updateDaily();
        List<?> daily = waitFor(() -> CacheManager.getInstance().getCache("recommend_daily"));
        assertEquals(8, daily.size());
        config.updateDaily();
        // waitFor(() -> true) lets any request from the second call run, and the count rising by
        // exactly one shows it made none.
        waitFor(() -> true);
        assertEquals(before + 1, count("app/recommend/daily"));
    }

    @Test
    public void theAppsParamsAreReadable() {
        // The app's parameters arrive asynchronously, so the read waits until the key is filled; a
        // missing key returns the default given.
        waitFor(() -> !AppInitializer.getString("qqun", "").isEmpty());
        assertEquals("shortx-qqun-key", AppInitializer.getString("qqun", ""));
        assertEquals("none", AppInitializer.getString("missing", "none"));
    }
}
