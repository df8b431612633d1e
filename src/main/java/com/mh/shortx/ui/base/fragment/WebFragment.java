/*
 * Hosts a web page in a fragment. initViews hides the back button, builds a WebViewHelper over
 * this fragment and its root view, grows the status bar strip and then loads the URL from getUrl.
 * Subclasses can change the URL source or the status bar handling by overriding getUrl or
 * adjustStatusBar. loadData does nothing, and onDestroy destroys the helper.
 */
package com.mh.shortx.ui.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mh.shortx.webjs.JsCmdListener;
import com.mh.shortx.ui.web.client.WebViewHelper;
import com.mh.xqyluf.R;

import smo.edian.libs.base.fragment.BaseFragment;
import smo.edian.libs.base.util.AppUtils;

public class WebFragment extends BaseFragment implements JsCmdListener {
    protected WebViewHelper webHelper;

    @Override
    protected void loadData() {
    }

    @Override
    protected void initViews(ViewGroup container, Bundle savedInstanceState) {
        // 隐藏返回键
        if (mView.findViewById(R.id.back) != null) {
            // GONE also removes the button's space from the layout.
            mView.findViewById(R.id.back).setVisibility(View.GONE);
        }

        webHelper = new WebViewHelper(this, mView, null);
        // 调整状态栏大小
        adjustStatusBar();

        String url = getUrl();

        if (!TextUtils.isEmpty(url)) {
            // An empty URL leaves the web view unloaded.
            webHelper.loadUrl(url);
        }
    }

    protected String getUrl() {
        // Arguments must be set; a missing "url" gives an empty string, which initViews then
        // skips.
        return getArguments().getString("url", "");
    }

    /**
     * 调整状态栏高度
     */
    protected void adjustStatusBar() {
        View statusView = mView.findViewById(R.id.status_bar_bg);
        if (statusView != null) {
            int statusHeight = AppUtils.getStatusBarHeight(activity);
            ViewGroup.LayoutParams statusLp = statusView.getLayoutParams();
            if (statusHeight > 0) {
                // The status bar strip grows by the status bar height, so a 0px strip with a 24px
                // status bar becomes 24px.
                statusLp.height += statusHeight;
                statusView.setLayoutParams(statusLp);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (webHelper != null) {
            // Cleared after destroy so the helper is destroyed only once.
            webHelper.destroy();
            webHelper = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web;
    }
}
