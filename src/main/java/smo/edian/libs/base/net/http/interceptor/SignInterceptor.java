/*
 * Adds the same device, app, session and sign headers as LoggingSignInterceptor to each request,
 * but leaves the url unchanged and logs nothing. Device values are cached in fields once they are
 * found, and the token and time are read on every request.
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
import smo.edian.libs.base.core.system.app.ApkInstaller;
import smo.edian.libs.base.util.Base64Util;
import smo.edian.libs.base.util.HashUtil;
import smo.edian.libs.base.util.AppUtils;

public class SignInterceptor implements Interceptor {

    private String deviceId;
    private String deviceUuid;
    private String userAgent;
    private String channel;
    private String appVersion;

    @Override
    public Response intercept(Chain chain) throws IOException {
        // A field is filled only while it is null, so a lookup that returned null is repeated on
        // the next request.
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

        long t = System.currentTimeMillis() / 1000;
        // The sign is 13 digest characters, from index 3 to 15, taken from the token, uuid,
        // channel and seconds joined with "&". The t header carries the same seconds value.
        String sign = HashUtil.digest(sesid + "&" + deviceUuid + "&" + channel + "&" + t).substring(3, 16);

        // The url is used as it is, so a %2F or %3F from an encoded {path} reaches the server
        // still encoded.
        String url = chain.request().url().toString();

        // header() overwrites same-named headers set earlier. A null cached value is sent as the
        // text "null".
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

        return chain.proceed(request);
    }
}
