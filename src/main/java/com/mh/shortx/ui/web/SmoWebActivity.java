/*
 * Hosts a web page in an activity whose URL comes from the launching Intent's data. onCreate
 * builds a WebViewHelper over this activity's views and loads that URL. onNewIntent adopts the new
 * Intent and reloads only when its URL differs from the one shown. Back steps through the page
 * history before closing. Share requests go either to a bottom-sheet picker or straight to one
 * platform. UMShareAPI receives activity results and is released on destroy.
 */
package com.mh.shortx.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mh.shortx.common.util.AppUtils;
import com.mh.shortx.share.ShareStarter;
import com.mh.shortx.util.ShareHelper;
import com.mh.shortx.common.util.StatusBarHelper;
import com.mh.shortx.webjs.JsCmdListener;
import com.mh.shortx.module.bean.share.ShareBean;
import com.mh.shortx.ui.dialog.ShareBottomSheetDialog;
import com.mh.shortx.ui.web.client.WebViewHelper;
import com.mh.xqyluf.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import smo.edian.libs.base.activity.BaseActivity;

public class SmoWebActivity extends BaseActivity implements View.OnClickListener, ShareStarter, JsCmdListener {

    protected WebViewHelper webHelper;
    protected ImageView settingButton;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, SmoWebActivity.class);
        boolean background = false;
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK and cannot apply the slide
        // transition. An empty url leaves the Intent without data, so onCreate loads nothing.
        if (!(context instanceof Activity)) {
            background = true;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (!TextUtils.isEmpty(url)) {
            intent.setData(Uri.parse(url));
        }
        context.startActivity(intent);
        if (!background) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    protected boolean isTranslucentStatusBar() {

        return false;
    }

    @Override
    protected void initData() {


    }

    /**
     * Reads the URL through getPageUrl rather than the parameter, so it depends on onNewIntent
     * calling setIntent first. It returns early when the helper has not been built, when the URL
     * is empty, or when the page already shows that URL, which avoids reloading the current page.
     */
    protected void loadFromIntent(Intent intent) {
        if (webHelper == null) {
            return;
        }
        String dataString = getPageUrl();
        if (TextUtils.isEmpty(dataString)) {
            return;
        }
        if (!dataString.equals(webHelper.getUrl())) {
            webHelper.loadUrl(dataString);
        }
    }

    /**
     * Both onCreate and loadFromIntent read the URL through this method, so an override changes
     * the page for both.
     */
    protected String getPageUrl() {
        return getIntent().getDataString();
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the reverse of the slide animation used by start.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result to UMShareAPI so share flows started from this screen get their
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // WebViewHelper.goBack returns true only after moving back one page, so the activity
        // closes only when the page has no history left.
        if (webHelper == null || !webHelper.goBack()) {
            super.onBackPressed();
        }
    }

    /**
     * The close button's listener is attached by the WebViewHelper constructor. The setting button
     * also routes here but matches no case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.close:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);

        StatusBarHelper.setLightStatusBar(this, true);

        // Passes this activity as host, view source and close listener. It must be built before
        // the URL is loaded, because loadFromIntent returns early while webHelper is null.
        webHelper = new WebViewHelper(this, this, this);
        settingButton = (ImageView) findViewById(R.id.setting);

        String dataString = getPageUrl();
        if (!TextUtils.isEmpty(dataString)) {
            webHelper.loadUrl(dataString);
        }

        this.settingButton.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {

        if (webHelper != null) {
            // Tears the web view down before releasing the share API and calling super.
            webHelper.destroy();
        }
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadFromIntent(intent);
    }

    @Override
    public boolean startShare(SHARE_MEDIA media, ShareBean bean) {
        // A null or invalid bean is replaced by AppUtils.buildShareBean. A null media shows the
        // picker; otherwise the bean is shared directly. Either way the method returns false.
        if (bean == null || !bean.isValid()) {
            bean = AppUtils.buildShareBean();
        }
        if (media == null) {
            new ShareBottomSheetDialog(activity).showShare(bean);
        } else {
            ShareHelper.share(activity, media, bean);
        }
        return false;
    }

    @Override
    public boolean startShare(SHARE_MEDIA media) {

        return startShare(media, null);
    }
}
