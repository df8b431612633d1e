/*
 * Wires up a WebView found by fixed ids inside either a View or an Activity, and owns it until
 * destroy. Each constructor looks up the views, attaches the close listener, then configures the
 * web view. That setup adds a transparent background, the app's JS command manager, WebPageClient,
 * WebChromeHandler and a download listener. Those clients read the package-visible fields and the
 * host to update progress, title and close button and to finish the host. Callers use loadUrl,
 * getUrl and goBack and must call destroy when done.
 */
package com.mh.shortx.ui.web.client;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mh.shortx.App;
import com.mh.shortx.webjs.AppJsCmdManager;
import com.mh.xqyluf.R;

import smo.edian.libs.base.core.log.Logger2;
import smo.edian.libs.base.core.system.app.ApkInstaller;
import smo.edian.libs.base.app.ActivityStack;
import smo.edian.libs.base.model.download.DownloadService;
import smo.edian.libs.base.model.download.bean.DownloadInfo;
import smo.edian.libs.web.WebView;

public class WebViewHelper {
    /**
     * An Activity, a Fragment or any other object. WebPageClient and setupWebView test it with
     * instanceof to decide the close-button, exit and title behaviour.
     */
    protected Object host;

    protected WebView webView;
    protected ProgressBar progressBar;
    protected TextView titleView;
    protected ImageView closeButton;


    /**
     * The two constructors differ only in where the views are found. Title and close may be
     * absent, but web and web_progress are used without null checks.
     */
    public WebViewHelper(Object host, View view, View.OnClickListener closeClickListener) {
        this.host = host;

        this.titleView = (TextView) view.findViewById(R.id.title);
        this.closeButton = (ImageView) view.findViewById(R.id.close);
        this.progressBar = (ProgressBar) view.findViewById(R.id.web_progress);
        this.webView = (WebView) view.findViewById(R.id.web);
        if (closeButton != null) {
            this.closeButton.setOnClickListener(closeClickListener);
        }
        setupWebView();
    }

    public WebViewHelper(Object host, Activity activity, View.OnClickListener closeClickListener) {
        this.host = host;

        this.titleView = (TextView) activity.findViewById(R.id.title);
        this.closeButton = (ImageView) activity.findViewById(R.id.close);
        this.progressBar = (ProgressBar) activity.findViewById(R.id.web_progress);
        this.webView = (WebView) activity.findViewById(R.id.web);
        if (closeButton != null) {
            this.closeButton.setOnClickListener(closeClickListener);
        }
        setupWebView();
    }

    private void setupWebView() {
        // Clears both the colour and the background drawable's alpha so the page shows over
        // whatever is behind the view.
        this.webView.setBackgroundColor(0);
        this.webView.getBackground().setAlpha(0);
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
        }
        // The progress bar starts visible; onPageFinished hides it and onPageStarted shows it
        // again.
        progressBar.setVisibility(View.VISIBLE);
        if (titleView != null) {
            TextPaint tp = this.titleView.getPaint();
            tp.setFakeBoldText(true);

            // A Fragment host gets a centred title.
            if (host != null && host instanceof Fragment) {
                this.titleView.setGravity(Gravity.CENTER);
            }
        }


        // The X5 extension is touched only when it is present.
        if (webView.getX5WebViewExtension() != null) {
            webView.getX5WebViewExtension().setHorizontalScrollBarEnabled(false);
            webView.getX5WebViewExtension().setVerticalScrollBarEnabled(false);
        }
        this.webView.setJsCmdManager(new AppJsCmdManager());
        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new WebChromeHandler(this));
        // APK downloads go through DownloadService, using the top Activity when one exists and the
        // web view's context otherwise. Every other MIME type is passed to ApkInstaller.openUrl
        // with the application context.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {

            Logger2.log(this, "DownloadListener:" + contentDisposition);
            // 安装包走应用内下载，其余交给系统打开
            if ("application/vnd.android.package-archive".equals(mimeType)) {
                Context ac = ActivityStack.getInstance().getTopActivity();
                DownloadService.startDownload(ac == null ? webView.getContext() : ac, new DownloadInfo(1, url, "文件下载"), false, new WebDownloadCallback(WebViewHelper.this));
            } else {
                ApkInstaller.openUrl(App.get().getApplicationContext(), url);
            }


        });


    }

    public void loadUrl(String url) {
        // Does nothing after destroy, since destroy nulls webView; getUrl likewise returns null
        // then.
        if (this.webView != null) {

            this.webView.loadUrl(url);
        }

    }


    public String getUrl() {
        if (this.webView != null) {
            return this.webView.getUrl();
        }
        return null;
    }


    public WebView getWebView() {
        return this.webView;
    }


    public boolean goBack() {
        // Returns true only after moving back one page, so callers can fall through to their own
        // back handling.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }

        return false;
    }


    public void destroy() {
        if (this.webView != null) {
            // Detaches the view from its parent first, then stops loading, clears the client and
            // history, and disables JavaScript before destroying it. Any Throwable from destroy is
            // swallowed. Nulling the field makes a second call do nothing.
            ViewParent parent = this.webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this.webView);
            }

            this.webView.stopLoading();
            this.webView.setWebViewClient(null);
            this.webView.clearHistory();
            this.webView.clearView();
            this.webView.removeAllViews();
            this.webView.getSettings().setJavaScriptEnabled(false);
            try {

                this.webView.destroy();
            } catch (Throwable ex) {

            }
            this.webView = null;


        }
    }


}
