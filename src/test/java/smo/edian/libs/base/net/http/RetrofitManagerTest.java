/*
 * Checks the app's HTTP layer end to end: page requests go through RetrofitManager's ApiService to
 * the server field inherited from AppTest, and the recorded request lines show how the URL was
 * built. Response bodies are turned into typed, filtered beans by ResultItemsConverter. Cookies
 * live in one jar shared by the API and item clients, and MemoryCookieJar writes them through a
 * CookieStorage so that a new jar over the same storage picks them up. Base64Util keys are checked
 * for characters that break file names or SQL text.
 */
package smo.edian.libs.base.net.http;

import com.mh.shortx.AppTest;

import org.junit.Test;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.net.http.api.ApiService;
import smo.edian.libs.base.net.http.converter.ResultItemsConverter;
import smo.edian.libs.base.net.http.cookie.CookieStorage;
import smo.edian.libs.base.net.http.cookie.MemoryCookieJar;
import smo.edian.libs.base.util.Base64Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class RetrofitManagerTest extends AppTest {

    @Test
    public void aPathMayCarryItsOwnQueryAndPagesComeParsedByCate() {
        // The page arrives already converted into typed beans. All 8 items cast to BasePostsBean
        // and carry the name 山海, with code 0 and hasData false.
        ResultItemsModel page = RetrofitManager.createService(ApiService.class)
                .queryPageItems("app/recommend/user?uid=1002", 0, "", true, 0, null, 1L).blockingFirst();
        assertEquals(0, page.getCode());
        assertFalse(page.isHasData());
        assertEquals(8, page.getData().size());
        for (BaseBean bean : page.getData()) assertEquals("山海", ((com.mh.shortx.module.bean.posts.BasePostsBean) bean).getName());
        // The path already holds ?uid=1002, so page=0 has to be joined with & rather than a second
        // ?. The relative path also lands under /api/rest/.
        assertTrue(server.getRequests().stream().anyMatch(r -> r.startsWith("/api/rest/app/recommend/user?uid=1002&page=0")));

        // A question mark in a query value alone stays in its value.
        RetrofitManager.createService(ApiService.class).queryPageItems("app/recommend/user", 0, "", true, 0, "a?b", 1L).blockingFirst();
        // With no query in the path, page=0 opens it with ?. The value a?b is percent-encoded to
        // a%3Fb between & separators, so it is never split into a second query.
        assertTrue(server.getRequests().stream().anyMatch(r -> r.startsWith("/api/rest/app/recommend/user?page=0") && r.contains("&params=a%3Fb&")));
    }

    @Test
    public void itemsWithoutAKnownCateOrInvalidAreDroppedAndFailuresKeepTheirData() throws Exception {
        // The converter is built directly from Gson and the app's item bean factory, so parsing is
        // checked without any request.
        ResultItemsConverter converter = new ResultItemsConverter(new com.google.gson.Gson(), BaseApp.getApp().getItemBeanFactory());
        ResultItemsModel ok = converter.convert(okhttp3.ResponseBody.create(null,
                "{\"code\":0,\"has\":false,\"base\":\"2\",\"data\":[{\"cate\":110,\"id\":5},{\"cate\":110,\"id\":0},{\"cate\":999,\"id\":6},{\"id\":7}]}"));
        // Of the four items only cate 110 with id 5 survives. Id 0 fails validation, cate 999 has
        // no bean, and the last item has no cate at all.
        assertEquals(1, ok.getData().size());
        assertEquals("2", ok.getBase());
        // A body without a code field comes out with code -1, hasData true and an empty list. This
        // holds even though its one item equals the item the first body kept.
        ResultItemsModel failed = converter.convert(okhttp3.ResponseBody.create(null, "{\"data\":[{\"cate\":110,\"id\":5}]}"));
        assertEquals(-1, failed.getCode());
        assertTrue(failed.isHasData());
        assertEquals(0, failed.getData().size());
        // A body that is not JSON throws IOException instead of giving a failed model.
        assertThrows(java.io.IOException.class, () -> converter.convert(okhttp3.ResponseBody.create(null, "not json")));
    }

    @Test
    public void bothClientsShareOneCookieJarThatKeepsChangedValues() {
        // Both clients hold the same jar instance, so a cookie saved through either one is sent by
        // the other.
        assertSame(RetrofitManager.getApiClient().cookieJar(), RetrofitManager.getItemClient().cookieJar());
        HttpUrl url = HttpUrl.get("http://a.example/");
        okhttp3.CookieJar jar = RetrofitManager.getApiClient().cookieJar();
        jar.saveFromResponse(url, java.util.Collections.singletonList(Cookie.parse(url, "s=" + new String("1"))));
        jar.saveFromResponse(url, java.util.Collections.singletonList(Cookie.parse(url, "s=2")));
        // The second save under the name s replaces the first rather than adding a second cookie.
        // That is why the item client's jar reads 2 as its first cookie.
        List<Cookie> cookies = RetrofitManager.getItemClient().cookieJar().loadForRequest(url);
        assertEquals("2", cookies.get(0).value());
        // A cookie whose value is deleted removes the stored s instead of being stored itself.
        jar.saveFromResponse(url, java.util.Collections.singletonList(Cookie.parse(url, "s=deleted")));
        assertTrue(jar.loadForRequest(url).isEmpty());
    }

    @Test
    public void storedCookiesOutliveARestartAndExpiredOrClearedOnesGo() {
        // The map keeps whatever a jar writes through CookieStorage, keyed by host. A second
        // MemoryCookieJar built over it therefore starts from the first one's cookies, as after a
        // restart.
        java.util.Map<String, java.util.ArrayList<String>> stored = new java.util.HashMap<>();
        CookieStorage storage = new CookieStorage() {
            @Override
            public java.util.ArrayList<String> getCookies(String host) {
                return stored.get(host);
            }

            @Override
            public void setCookies(String host, java.util.ArrayList<String> cookies) {
                stored.put(host, cookies);
            }
        };
        HttpUrl url = HttpUrl.get("http://a.example/");
        new MemoryCookieJar(storage).saveFromResponse(url, java.util.Collections.singletonList(Cookie.parse(url, "s=1")));
        MemoryCookieJar restarted = new MemoryCookieJar(storage);
        restarted.saveFromResponse(url, java.util.Collections.singletonList(Cookie.parse(url, "t=2")));
        // Two entries show that the new jar read s=1 back from storage and merged t=2 into it,
        // rather than overwriting the host's list with t alone.
        assertEquals(2, stored.get("a.example").size());
        // Max-Age=0 expires t at once, so only s is left.
        restarted.saveFromResponse(url, java.util.Collections.singletonList(Cookie.parse(url, "t=2; Max-Age=0")));
        assertEquals(java.util.Collections.singletonList("s"), restarted.loadForRequest(url).stream().map(Cookie::name).collect(java.util.stream.Collectors.toList()));

        // clear empties the jar, and saving afterwards still works: u=3 is stored and loaded
        // again.
        restarted.clear();
        assertTrue(restarted.loadForRequest(url).isEmpty());
        restarted.saveFromResponse(url, java.util.Collections.singletonList(Cookie.parse(url, "u=3")));
        assertEquals("3", restarted.loadForRequest(url).get(0).value());
    }

    @Test
    public void base64KeysAreSafeForFileNamesAndSql() {
        // The input is picked so that standard Base64 would emit both / and +. For example, ??? is
        // bytes 3F 3F 3F, whose last six bits 111111 map to /, and >>> ends in 111110, which maps
        // to +. The trailing 中 adds multibyte UTF-8.
        String key = Base64Util.encode("???>>>~~~\u4e2d");
        assertFalse(key.contains("/") || key.contains("+") || key.contains("\n") || key.contains("'"));
    }
}
