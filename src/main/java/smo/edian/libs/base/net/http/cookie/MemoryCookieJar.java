package smo.edian.libs.base.net.http.cookie;

import android.text.TextUtils;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cookies are kept in memory per url.host() key, then per cookie.name() key, so a later cookie with the
 * same name() replaces the earlier one. The optional storage is written on every change and read only
 * when a key is not yet in memory.
 */
public class MemoryCookieJar implements CookieJar {

    private ConcurrentHashMap<String, ConcurrentHashMap<String, Cookie>> cookieMap = new ConcurrentHashMap<>();


    private CookieStorage cookieStorage;

    public MemoryCookieJar() {
    }

    public MemoryCookieJar(CookieStorage cookieStorage) {
        this.cookieStorage = cookieStorage;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        if (null == url || TextUtils.isEmpty(url.host())) {
            return;
        }

        if (null == cookies) {
            return;
        }

        //读取内存中的数据
        ConcurrentHashMap<String, Cookie> cookieMapTemp = cookieMap.get(url.host());
        if (null == cookieMapTemp) {
            // Starts from what storage holds, so saving the map keeps the earlier cookies.
            cookieMapTemp = loadCookies(url);
        }

        //保存是否已经更新过了cookie
        boolean hasNewCookieAdd = false;

        //更新本地数据中的cookie
        for (Cookie cookie : cookies) {
            if (null == cookie) {
                continue;
            }

            //删除本地cookie (also sent as one that has expired)
            if ("deleted".equals(cookie.value()) || cookie.expiresAt() < System.currentTimeMillis()) {
                cookieMapTemp.remove(cookie.name());
                hasNewCookieAdd = true;
                continue;
            }

            Cookie cookieOld = cookieMapTemp.get(cookie.name());

            //如果cookie被修改了
            if (null == cookieOld || !cookieOld.value().equals(cookie.value())) {
                cookieMapTemp.put(cookie.name(), cookie);
                hasNewCookieAdd = true;
            }
        }

        // Storage is written before the map is put in memory. Nothing is written when no cookie
        // was added, changed or removed.
        if (hasNewCookieAdd) {
            saveCookies(url, cookieMapTemp);
            cookieMap.put(url.host(), cookieMapTemp);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        if (null == url || TextUtils.isEmpty(url.host())) {
            return new ArrayList<>();
        }

        //加载内存中的数据
        Map<String, Cookie> cookieMapTemp = cookieMap.get(url.host());

        //如果内存中没有 就从本地存储加载
        if (null == cookieMapTemp) {
            // Cookies loaded here are not put into cookieMap, so each request for a key not yet in
            // memory reads storage again.
            cookieMapTemp = loadCookies(url);
        }

        // Returns a new list, so callers cannot change the stored map through it.
        return new ArrayList<>(cookieMapTemp.values());
    }


    /**
     * 从本地读取cookie
     */
    private ConcurrentHashMap<String, Cookie> loadCookies(HttpUrl url) {
        ConcurrentHashMap<String, Cookie> cookieMapTemp = new ConcurrentHashMap<>();

        if (null == cookieStorage || null == url || TextUtils.isEmpty(url.host())) {
            return cookieMapTemp;
        }

        // A failure on any entry ends the load, keeping only the entries read before it.
        try {
            ArrayList<String> cookies = cookieStorage.getCookies(url.host());

            if (null != cookies && cookies.size() > 0) {
                for (String cookieStr : cookies) {
                    if (TextUtils.isEmpty(cookieStr)) {
                        continue;
                    }
                    Cookie cookie = Cookie.parse(url, cookieStr);
                    cookieMapTemp.put(cookie.name(), cookie);
                }
            }
        } catch (Exception e) {
            //忽略错误
        }
        return cookieMapTemp;
    }

    private void saveCookies(HttpUrl url, Map<String, Cookie> cookieMapTemp) {
        if (null == cookieStorage || null == url || TextUtils.isEmpty(url.host()) || null == cookieMapTemp) {
            return;
        }

        ArrayList<String> cookies = new ArrayList<>();
        for (Cookie cookie : cookieMapTemp.values()) {
            //有可能会为null 所以这里做一下判断
            if (null == cookie) {
                continue;
            }
            cookies.add(cookie.toString());
        }

        if (null != cookieStorage) {
            cookieStorage.setCookies(url.host(), cookies);
        }
    }

    /**
     * Drops the in-memory cookies and detaches storage without erasing what storage already holds;
     * the jar goes on working from memory.
     */
    public void clear() {
        if (null != cookieMap) {
            cookieMap.clear();
        }
        cookieMap = new ConcurrentHashMap<>();
        cookieStorage = null;
    }

}
