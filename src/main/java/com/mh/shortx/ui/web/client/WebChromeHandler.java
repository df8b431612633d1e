/*
 * Forwards page-load progress and page titles from the X5 web view to WebViewHelper's progress bar
 * and title view.
 */
package com.mh.shortx.ui.web.client;

import android.os.Build;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

class WebChromeHandler extends WebChromeClient {

    final WebViewHelper owner;

    WebChromeHandler(WebViewHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // The animated setProgress overload is available only from API 24 (N); older versions use
        // the plain setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            owner.progressBar.setProgress(newProgress, true);
        } else {
            owner.progressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        // The title view is optional, because the helper finds it by id and may get null.
        if (owner.titleView != null) {
            owner.titleView.setText(title);
        }
    }
}
