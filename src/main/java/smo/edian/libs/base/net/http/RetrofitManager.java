/*
 * Static registry that lazily builds and caches OkHttp clients, converter factories, Retrofit
 * instances per base URL, and service proxies per interface and base URL. createService with only
 * a class uses the app's root API URL. reset drops every cached object, and the getters and
 * createService rebuild them on the next use.
 */
package smo.edian.libs.base.net.http;

import okhttp3.OkHttpClient;

import java.util.HashMap;
import java.util.Map;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.net.http.converter.ApiConverterFactory;
import smo.edian.libs.base.net.http.interceptor.LoggingSignInterceptor;
import smo.edian.libs.base.net.http.interceptor.SignInterceptor;

public class RetrofitManager {

    private static OkHttpClient apiClient;
    private static OkHttpClient itemClient;
    private static Converter.Factory itemConverterFactory;
    private static Converter.Factory gsonConverterFactory;
    private static CallAdapter.Factory callAdapterFactory;

    private static Map<String, Retrofit> retrofits = new HashMap<>();
    private static Map<String, Object> services = new HashMap<>();

    public static void reset() {
        if (retrofits != null) retrofits.clear();
        // The maps are nulled, not only cleared; createService and getRetrofit recreate them when
        // they are next used.
        retrofits = null;
        if (services != null) services.clear();
        services = null;
        apiClient = null;
        itemClient = null;
        itemConverterFactory = null;
        gsonConverterFactory = null;
        callAdapterFactory = null;
    }

    public static OkHttpClient getApiClient() {
        if (apiClient == null) {
            // Clients take the cookie jar from BaseApp when first built, so a different jar only
            // takes effect after reset.
            apiClient = new OkHttpClient.Builder()
                    .addInterceptor(new LoggingSignInterceptor())
                    .cookieJar(BaseApp.getApp().getOkHttpCookieJar())
                    .build();
        }
        return apiClient;
    }

    /**
     * getRetrofit never uses this client; it is built only when this getter is called directly.
     */
    public static OkHttpClient getItemClient() {
        if (itemClient == null) {
            itemClient = new OkHttpClient.Builder()
                    .addInterceptor(new SignInterceptor())
                    .cookieJar(BaseApp.getApp().getOkHttpCookieJar())
                    .build();
        }
        return itemClient;
    }

    private static CallAdapter.Factory getCallAdapterFactory() {
        if (callAdapterFactory == null) {
            callAdapterFactory = RxJava2CallAdapterFactory.create();
        }
        return callAdapterFactory;
    }

    private static Converter.Factory getGsonConverterFactory() {
        if (gsonConverterFactory == null) {
            gsonConverterFactory = GsonConverterFactory.create();
        }
        return gsonConverterFactory;
    }

    private static Converter.Factory getItemConverterFactory() {
        if (itemConverterFactory == null) {
            itemConverterFactory = ApiConverterFactory.create(BaseApp.getApp().getItemBeanFactory());
        }
        return itemConverterFactory;
    }

    public static <T> T createService(final Class<T> service) {
        return createService(BaseApp.getApp().getApiRootUrl(), service);
    }

    public static <T> T createService(final String baseUrl, final Class<T> service) {
        // Key is the class name joined directly to the URL, e.g. "a.Api" and "u/" give "a.Apiu/".
        final String key = service.getName() + baseUrl;
        if (services == null) services = new HashMap<>();
        Object target = services.get(key);
        if (target == null) {
            Retrofit retrofit = getRetrofit(baseUrl);
            // A new proxy per interface and URL pair; later calls return the cached proxy.
            target = retrofit.create(service);
            services.put(key, target);
        }
        return (T) target;
    }

    private static Retrofit getRetrofit(String baseUrl) {
        if (retrofits == null) retrofits = new HashMap<>();
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(getApiClient())
                    .baseUrl(baseUrl)
                    .addConverterFactory(getItemConverterFactory())
                    .addConverterFactory(getGsonConverterFactory())
                    .addCallAdapterFactory(getCallAdapterFactory())//for rxJava2
                    .build();

            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }

}
