/*
 * Static helpers used across the app's screens: building the share card for the app, reading the
 * active network type and the publish channel, and showing or hiding the soft keyboard. They also
 * turn a file into the app's content uri and copy a post's text while downloading its image. None
 * keeps state; each takes the context it needs, and copyTextOrSaveImage reports its results
 * through toasts.
 */
package com.mh.shortx.common.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mh.shortx.App;
import com.mh.shortx.module.bean.share.ShareBean;
import com.mh.xqyluf.R;

import java.io.File;

import smo.edian.libs.base.model.download.callback.DownloadCallback;
import smo.edian.libs.base.util.ToastUtil;
import smo.edian.libs.widget.photos.helper.PhotoDownloader;

/**
 * The app's own helpers: its share content, network type and channel, the keyboard, and copying a
 * post.
 */
public class AppUtils {

    /**
     * What sharing the app itself shares.
     */
    public static ShareBean buildShareBean() {
        Context context = App.get();
        String name = context.getString(R.string.app_name);
        // The share type is "web", with the app name as title, a fixed slogan after the name as
        // description, no image, and the download page as link.
        return new ShareBean("web", name, name + " 让你欲罢不能的精辟短句", null,
                "https://cdn.app.example/download.html");
    }

    /**
     * "wifi", "mobile" or "none".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing connectivity service, no active network, or one that exists but is not
        // connected all give "none".
        if (info == null || !info.isConnected()) return "none";
        // Any connected type other than wifi, such as ethernet, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * The channel the app was published on.
     */
    public static String getChannel(Context context) {
        // Reads this manifest meta-data value through the library's helper of the same class name.
        return smo.edian.libs.base.util.AppUtils.getMetaData(context, "BaiduMobAd_CHANNEL");
    }

    public static void showKeyboard(Activity activity, View view) {
        // Focus is requested first because showSoftInput acts on the view that has focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With nothing focused there is no window token to hide from, so the call is skipped.
        if (imm != null && focus != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * A content uri for an image file, through the app's file provider, which other apps can read.
     */
    public static Uri fileToMediaUri(Context context, File file) {
        return smo.edian.libs.base.BaseApp.getApp().getFileUri(file);
    }

    /**
     * Copies a post's text to the clipboard and saves its image to the download folder.
     */
    public static void copyTextOrSaveImage(Context context, String text, String imageUrl) {
        // Text and image are handled independently: either may be empty, and only the present one
        // is acted on, each with its own toast.
        if (!TextUtils.isEmpty(text)) {
            smo.edian.libs.base.util.AppUtils.copyText(context, text);
            ToastUtil.show("内容已复制到粘贴板");
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            PhotoDownloader.download(context, imageUrl, true, new DownloadCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(float progress, long total) {
                }

                @Override
                public boolean onFinish(File file) {
                    ToastUtil.show("图片已保存: " + file.getName());
                    return true;
                }

                @Override
                public void onError(String msg) {
                    // The downloader's message is shown as is after the failure prefix.
                    ToastUtil.show("图片保存失败: " + msg);
                }
            });
        }
    }
}
