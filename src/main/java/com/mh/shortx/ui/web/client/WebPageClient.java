/*
 * Controls page loading for WebViewHelper. It toggles the progress bar, shows the close button
 * once history exists, and injects the configured script after each page finishes. A resource
 * request that matches a configured rule is answered locally with the rule's content. Navigation
 * is checked in order against the action protocol, the exit and reload commands, the configured
 * http intercepts, and allowed scheme URLs.
 */
package com.mh.shortx.ui.web.client;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.mh.shortx.App;
import com.mh.shortx.module.bean.web.InjectJsModel;
import com.mh.shortx.module.bean.web.InterceptUrlModel;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayInputStream;

import smo.edian.libs.base.core.log.Logger2;
import smo.edian.libs.web.client.WebViewClient;
import smo.edian.libs.web.utils.WebViewUtil;

class WebPageClient extends WebViewClient {

    final WebViewHelper owner;

    WebPageClient(WebViewHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        owner.progressBar.setVisibility(View.GONE);
        // Only an Activity host gets the close button toggled, and it is visible only while the
        // page can go back.
        if (owner.closeButton != null && owner.host != null && owner.host instanceof Activity) {
            owner.closeButton.setVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
        }
        // Looks up a script configured for this URL and runs it in the page only when the rule is
        // valid.
        InjectJsModel loadSuccessModel = App.get().getConfigManage().findInjectByUrl(url);
        if (loadSuccessModel != null && loadSuccessModel.isValid()) {
            WebViewUtil.loadJs(webView, loadSuccessModel.getJs());
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        owner.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        InterceptUrlModel intercept = App.get().getConfigManage().findResByUrl(url);
        if (intercept != null && intercept.isValid()) {
            Logger2.logMessage("开始拦截资源:" + url);
            // Missing fields fall back to an application/javascript type and empty content, so a
            // rule with neither set serves an empty script in place of the real resource.
            String type = TextUtils.isEmpty(intercept.getType()) ? "application/javascript" : intercept.getType();
            String content = TextUtils.isEmpty(intercept.getContent()) ? "" : intercept.getContent();

            return new WebResourceResponse(type, "UTF-8", new ByteArrayInputStream(content.getBytes()));
        } else {
            return super.shouldInterceptRequest(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

        Logger2.log(this, "shouldOverrideUrlLoading:" + url);
        // The action protocol gets first refusal; a true result consumes the URL before any other
        // check.
        if (App.get().getActionProtocol().handle(owner.host, webView.getContext(), url)) {
            return true;
        }
        // Matched by prefix, so any URL beginning with "exit" finishes the hosting activity. A
        // host that is neither Activity nor Fragment just has the URL consumed.
        if (url.startsWith("exit")) {
            if (owner.host != null) {
                if (owner.host instanceof Activity) {
                    ((Activity) owner.host).finish();
                } else if (owner.host instanceof Fragment) {
                    ((Fragment) owner.host).getActivity().finish();
                }
            }
            return true;
        }
        if (url.startsWith("reload")) {
            webView.reload();
            return true;
        }
        // Any URL beginning with "http", which includes https, is either intercepted or loaded
        // normally by the base client.
        if (url.startsWith("http") || url.startsWith("https")) {

            InterceptUrlModel intercept = App.get().getConfigManage().findInterceptByUrl(url);
            if (intercept != null && intercept.isValid()) {
                Logger2.logMessage("开始拦截资源:" + url);
                // A matching rule redirects only when its content itself starts with http;
                // otherwise the navigation is simply blocked.
                if (!TextUtils.isEmpty(intercept.getContent()) && intercept.getContent().startsWith("http")) {
                    webView.loadUrl(intercept.getContent());
                }
                return true;
            } else {
                return super.shouldOverrideUrlLoading(webView, url);
            }
        }
        // 其他协议只在配置允许时交给系统打开
        if (App.get().getConfigManage().isSchemeUrl(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (!(webView.getContext() instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                webView.getContext().startActivity(intent);
            } catch (Exception e) {
                Logger2.log(this, "启动协议出错:" + url + "    " + e.getLocalizedMessage());
            }
        }
        return true;
    }


}
