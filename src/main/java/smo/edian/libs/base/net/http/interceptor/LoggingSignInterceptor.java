/*
 * Stamps each outgoing request with device, app and session headers and a time-based sign. It then
 * rewrites the url to undo path encoding, logs the final url and passes the request on. Device
 * values are looked up on first use and cached in fields. The session token and the timestamp are
 * read fresh on every call.
 */
package smo.edian.libs.base.net.http.interceptor;

import android.text.TextUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.app.AppContext;
import smo.edian.libs.base.bean.user.UserToken;
import smo.edian.libs.base.core.log.Logger2;
import smo.edian.libs.base.core.system.app.ApkInstaller;
import smo.edian.libs.base.util.Base64Util;
import smo.edian.libs.base.util.HashUtil;
import smo.edian.libs.base.util.AppUtils;

public class LoggingSignInterceptor implements Interceptor {

    private String deviceId;
    private String deviceUuid;
    private String userAgent;
    private String channel;
    private String appVersion;

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Each cached field is filled only while it is null, so a lookup that returns null is
        // tried again on the next request. An empty Android ID is cached as "" and is never looked
        // up again.
        if (deviceId == null) {
            String uid = AppUtils.getAndroidId(AppContext.getContext());

            if (TextUtils.isEmpty(uid)) {
                deviceId = "";
            } else {
                deviceId = Base64Util.encode(uid);
            }
        }

        if (deviceUuid == null) {
            deviceUuid = AppUtils.getUuid();
        }

        if (userAgent == null) {
            userAgent = AppUtils.getUserAgent(AppContext.getContext());
        }

        if (channel == null) {
            channel = AppUtils.getMetaData(AppContext.getContext(), "BaiduMobAd_CHANNEL");
        }

        if (appVersion == null) {
            appVersion = ApkInstaller.getVersionCode(AppContext.getContext()) + "";
        }

        UserToken user = BaseApp.getApp().getCurrentUserToken();

        String sesid = "";
        if (null != user && user.isValid()) {
            sesid = user.getToken();
        }

        // The time is in seconds. The same t feeds the sign input and the t header, so the two
        // always match.
        long t = System.currentTimeMillis() / 1000;
        // Joins the token, uuid, channel and t with "&", then keeps digest characters 3 to 15,
        // which is 13 in all. With no valid user the token part is empty, so the input starts with
        // "&".
        String sign = HashUtil.digest(sesid + "&" + deviceUuid + "&" + channel + "&" + t).substring(3, 16);

        // Restores slashes from an encoded {path}. If the path carried an encoded "?", the first
        // real "?" becomes "&" before %3F becomes "?". For example ".../list%3Fa=1?page=2" becomes
        // ".../list?a=1&page=2". Swapping the order would replace the new "?". A %3F in a query
        // value alone stays as it is.
        String url = chain.request().url().toString().replace("%2F", "/");
        if (chain.request().url().encodedPath().contains("%3F")) {
            url = url.replaceFirst("\\?", "&");
            url = url.replaceFirst("%3F", "?");
        }

        // header() replaces any earlier value with the same name. The + "" turns a null field into
        // the text "null".
        Request request = chain.request().newBuilder()
                .header("Connection", "keep-alive")
                .header("Accept", "*/*")
                .header("duid", deviceId + "")
                .header("uuid", deviceUuid + "")
                .header("ver", appVersion + "")
                .header("User-Agent", userAgent + "")
                .header("Channel", channel + "")
                .header("t", t + "")
                .header("sgin", sign + "")
                .header("sesid", sesid + "")
                .url(url)
                .build();
        Logger2.log(this, "Request url:" + request.url().toString());

        return chain.proceed(request);
    }
}
