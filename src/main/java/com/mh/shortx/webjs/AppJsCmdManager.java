/*
 * Handles commands sent from web page script to the app: image viewing, sharing, toasts, and
 * reading the logged-in user's token or info. runCmd matches the lowercased command name and hands
 * anything unrecognized to BaseJsCmdManager, returning a string result to the page.
 */
package com.mh.shortx.webjs;

import com.mh.shortx.App;
import com.mh.shortx.login.UserSession;
import com.mh.shortx.share.ShareStarter;
import com.mh.shortx.module.bean.share.ShareBean;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import com.google.gson.Gson;

import java.util.ArrayList;

import smo.edian.libs.base.util.ToastUtil;
import smo.edian.libs.web.manage.BaseJsCmdManager;
import smo.edian.libs.web.utils.WebViewUtil;
import smo.edian.libs.widget.photos.PhotosActivity;

/**
 * js cmd 实现
 */
public class AppJsCmdManager extends BaseJsCmdManager {

    @Override
    public void inject(WebView webView) {
        // In night mode, adds the night class to the page body before the base injection runs.
        if (App.get().getSystemConfig().isNight()) {
            WebViewUtil.loadJs(webView, "window.document.getElementsByTagName('body')[0].className += 'night';");
        }
        super.inject(webView);
    }

    /**
     * js 点击图片查看
     */
    @Override
    public String openImages(WebView webView, final String[] imgReferPaths, String currentImgPath) {
        // Copies the paths into a list for PhotosActivity, which opens at currentImgPath;
        // imgReferPaths must not be null.
        ArrayList<String> list = new ArrayList<>();
        for (String path : imgReferPaths) {
            list.add(path);
        }

        PhotosActivity.start(webView.getContext(), currentImgPath, list);
        return null;
    }

    /**
     * 执行 js cmd 命令
     *
     * @param webView js web view
     * @param cmd     js cmd
     * @param param   js param
     * @param json    js 携带的 json 数据
     * @return String
     */
    @Override
    public String runCmd(WebView webView, String cmd, String param, String json) {
        // cmd must not be null; lowercasing makes names such as SHARE and share match.
        cmd = cmd.toLowerCase();
        if ("share".equals(cmd)) {
            if (webView.getContext() instanceof ShareStarter) {
                // An unknown or missing param leaves media null, which is passed on to startShare
                // as is.
                SHARE_MEDIA media = "qq".equals(param) ? SHARE_MEDIA.QQ
                        : ("qzone".equals(param) ? SHARE_MEDIA.QZONE
                        : ("weixin".equals(param) ? SHARE_MEDIA.WEIXIN
                        : ("circle".equals(param) ? SHARE_MEDIA.WEIXIN_CIRCLE
                        : ("sina".equals(param) ? SHARE_MEDIA.SINA : null))));
                ShareBean shareBean = null;
                try {
                    // Invalid JSON leaves shareBean null instead of aborting the share.
                    shareBean = new Gson().fromJson(json, ShareBean.class);
                } catch (Exception e) {
                }
                ((ShareStarter) webView.getContext()).startShare(media, shareBean);
                return "true";
            } else {
                ToastUtil.show("当前页面不支持");
                return "false";
            }
        } else if ("toast".equals(cmd)) {
            ToastUtil.show(json);
            return "true";
        } else if ("token".equals(cmd)) {
            // Returns an empty string when no user is logged in; user_info below does the same.
            return UserSession.getInstance().isLoggedIn() ? UserSession.getInstance().getToken().getToken() : "";
        } else if ("user_info".equals(cmd)) {
            return UserSession.getInstance().isLoggedIn() ? new Gson().toJson(UserSession.getInstance().getUserInfo()) : "";
        } else {
            return super.runCmd(webView, cmd, param, json);
        }
    }
}
