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
import smo.edian.libs.base.util.Base64Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RetrofitManagerTest extends AppTest {

    @Test
    public void aPathMayCarryItsOwnQueryAndPagesComeParsedByCate() {
        ResultItemsModel page = RetrofitManager.createService(ApiService.class)
                .queryPageItems("app/recommend/user?uid=1002", 0, "", true, 0, null, 1L).blockingFirst();
        assertEquals(0, page.getCode());
        assertFalse(page.isHasData());
        assertEquals(8, page.getData().size());
        for (BaseBean bean : page.getData()) assertEquals("山海", ((com.mh.shortx.module.bean.posts.BasePostsBean) bean).getName());
        assertTrue(server.getRequests().stream().anyMatch(r -> r.startsWith("/api/rest/app/recommend/user?uid=1002&page=0")));
    }

    @Test
    public void itemsWithoutAKnownCateOrInvalidAreDroppedAndFailuresKeepTheirData() throws Exception {
        ResultItemsConverter converter = new ResultItemsConverter(new com.google.gson.Gson(), BaseApp.getApp().getItemBeanFactory());
        ResultItemsModel ok = converter.convert(okhttp3.ResponseBody.create(null,
                "{\"code\":0,\"has\":false,\"base\":\"2\",\"data\":[{\"cate\":110,\"id\":5},{\"cate\":110,\"id\":0},{\"cate\":999,\"id\":6},{\"id\":7}]}"));
        assertEquals(1, ok.getData().size());
        assertEquals("2", ok.getBase());
        ResultItemsModel failed = converter.convert(okhttp3.ResponseBody.create(null, "{\"data\":[{\"cate\":110,\"id\":5}]}"));
        assertEquals(-1, failed.getCode());
        assertTrue(failed.isHasData());
        assertEquals(0, failed.getData().size());
        assertNull(converter.convert(okhttp3.ResponseBody.create(null, "not json")));
    }

    @Test
    public void bothClientsShareOneCookieJarThatKeepsChangedValues() {
        assertSame(RetrofitManager.getApiClient().cookieJar(), RetrofitManager.getItemClient().cookieJar());
        HttpUrl url = HttpUrl.get("http://a.example/");
        okhttp3.CookieJar jar = RetrofitManager.getApiClient().cookieJar();
        jar.saveFromResponse(url, java.util.Collections.singletonList(Cookie.parse(url, "s=" + new String("1"))));
        jar.saveFromResponse(url, java.util.Collections.singletonList(Cookie.parse(url, "s=2")));
        List<Cookie> cookies = RetrofitManager.getItemClient().cookieJar().loadForRequest(url);
        assertEquals("2", cookies.get(0).value());
        jar.saveFromResponse(url, java.util.Collections.singletonList(Cookie.parse(url, "s=deleted")));
        assertTrue(jar.loadForRequest(url).isEmpty());
    }

    @Test
    public void base64KeysAreSafeForFileNamesAndSql() {
        String key = Base64Util.encode("???>>>~~~\u4e2d");
        assertFalse(key.contains("/") || key.contains("+") || key.contains("\n") || key.contains("'"));
    }
}
