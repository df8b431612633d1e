/*
 * Main screen: a FragmentTabHost whose tabs come from MainPresenter, plus share entry points, an
 * interstitial fetch, an update check, the rating prompt and double-press exit. onCreate sets up
 * the tab host before anything touches mTabHost. updateTabView then adds the tabs and selects one,
 * preferring a tag saved in instance state over the intent's "tag" extra. The current tab tag is
 * written to the saved state so it survives re-creation.
 */
package com.mh.shortx.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.Jzvd;

import com.mh.shortx.App;
import com.mh.shortx.api.MainApi;
import com.mh.shortx.share.ShareStarter;
import com.mh.shortx.util.ShareHelper;
import com.mh.shortx.common.util.StatusBarHelper;
import com.mh.shortx.common.util.AppUtils;
import com.mh.shortx.common.widget.TabSimpleDraweeView;
import com.mh.shortx.login.UserSession;
import com.mh.shortx.module.bean.share.ShareBean;
import com.mh.shortx.ui.dialog.ShareBottomSheetDialog;
import com.mh.shortx.ui.main.tabs.TabItem;
import com.mh.xqyluf.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.activity.BaseMVPActivity;
import smo.edian.libs.base.app.AppContext;
import smo.edian.libs.base.common.BackPressHelper;
import smo.edian.libs.base.core.log.Logger2;
import smo.edian.libs.base.core.update.UpdateChecker;
import smo.edian.libs.base.net.http.RetrofitManager;

public class MainViewActivity extends BaseMVPActivity<MainPresenter> implements MainView, ShareStarter {

    /**
     * Public because InterstitialSubscriber posts its dialog through it to the UI thread.
     */
    public FragmentTabHost mTabHost;

    /**
     * Tab tag restored from saved state; it is applied once after the tabs are added, then
     * cleared.
     */
    private String pendingTag = null;

    /**
     * Loaded lazily and shared by every tab change; cancelled and dropped in onDestroy.
     */
    private Animation iconAnimation;

    private BackPressHelper backPressHelper;

    /**
     * Both subscribe and observe run on IO threads, so the subscriber's callbacks run off the main
     * thread.
     */
    private void subscribeInterstitial(){
        RetrofitManager.createService(MainApi.class).getInterstitialAds()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new InterstitialSubscriber(this));
    }

    private Animation getIconAnimation() {
        if (iconAnimation == null) {
            iconAnimation = AnimationUtils.loadAnimation(AppContext.getContext().getApplicationContext(), R.anim.menu_icon_change);
        }
        return iconAnimation;
    }

    /**
     * Opens the main screen, optionally on the tab with the given tag. A non-Activity context
     * needs FLAG_ACTIVITY_NEW_TASK to start an activity. A calling Activity other than this one is
     * finished, so it does not stay under the main screen.
     */
    public static void start(final Context context, String tag) {
        Intent intent = new Intent(context, MainViewActivity.class);
        if(tag != null) {
            intent.putExtra("tag", tag);
        }
        boolean isActivityContext = context instanceof Activity ;
        if(!isActivityContext){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
        if(isActivityContext && !(context instanceof MainViewActivity)){
            ((Activity) context).finish();
        }
    }

    /**
     * Runs the rating check only when the rate config's status is on.
     */
    public void checkUserGood(){
        if(!App.get().getConfigManage().getRateConfig().isStatus()){
            return;
        }
        new FeedbackCheckTask(this).execute();
    }

    @Override
    protected void initData() {
        super.initData();
        //检查更新
        UpdateChecker.check(this);
        //checkUserGood
        checkUserGood();
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        // Translucency is applied here directly, and false is reported to the base class.
        StatusBarHelper.setTranslucent(this);
        return false;
    }

    @Override
    protected String[] getPermissions() {
        return new String[]{
                android.Manifest.permission.INTERNET,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE
        };
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    /**
     * Must run before updateTabView and subscribeInterstitial use mTabHost. setup binds the
     * fragment manager and the realtabcontent container, which addTab needs to place fragments.
     */
    protected void setupTabHost() {
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        mTabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);

        // Each tab change restarts the shared icon animation on the new tab; clearAnimation comes
        // first so a running animation starts over.
        mTabHost.setOnTabChangedListener(tabId -> {
            View currentTabView = mTabHost.getCurrentTabView();
            View icon = currentTabView.findViewById(R.id.imageview);
            // Both tab layouts use R.id.imageview, but a tab view without it is skipped.
            if (icon != null) {
                icon.clearAnimation();
                icon.startAnimation(getIconAnimation());
            }
        });

        backPressHelper = new BackPressHelper();
    }

    private View createTabView(int resourceId, String title, LayoutInflater layoutInflater) {
        // Inflated without a parent; setIndicator attaches it to the tab widget.
        View localView = layoutInflater.inflate(R.layout.item_main_menu_tab_view, null);
        // 显示图片的资源ID
        ImageView image = (ImageView) localView.findViewById(R.id.imageview);
        image.setImageResource(resourceId);

        TextView textView = (TextView) localView.findViewById(R.id.textview);
        textView.setText(title);
        return localView;
    }

    private View createFrescoTabView(String iconUris, String title, LayoutInflater layoutInflater) {
        View localView = layoutInflater.inflate(R.layout.item_main_menu_tab_fresco_view, null);
        TabSimpleDraweeView imageView = (TabSimpleDraweeView)localView.findViewById(R.id.imageview);
        // For remote icons the key holds comma-separated image URIs.
        imageView.setSelectUri(iconUris.split(","));

        TextView textView = (TextView) localView.findViewById(R.id.textview);
        textView.setText(title);
        return localView;
    }

    @Override
    public void updateTabView(List<TabItem> tabs) {
        int count = tabs.size();
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < count ; i ++){
            TabItem tabItem = tabs.get(i);
            if(tabItem != null) {
                View tabView = null;
                // Keys starting with "http" become remote image icons; any other key picks a
                // bundled icon via getTabIconRes.
                if(tabItem.getKey() != null && tabItem.getKey().startsWith("http")){
                    tabView = createFrescoTabView(tabItem.getKey(), tabItem.getTitle(), inflater);

                }else{
                    tabView = createTabView(presenter.getTabIconRes(tabItem.getKey()), tabItem.getTitle(), inflater);
                }
                // This tag is what setCurrentTabByTag, the "tag" extra and the saved state refer
                // to: the url when present, otherwise the key.
                String tag = TextUtils.isEmpty(tabItem.getUrl())?tabItem.getKey():tabItem.getUrl();
                mTabHost.addTab(
                        mTabHost
                                .newTabSpec(tag)
                                .setIndicator(tabView),
                        tabItem.getFragmentClass(),
                        tabItem.getArguments()
                );
            }
        }

        // With fewer than two tabs the tab bar is hidden; the tab content stays.
        mTabHost.getTabWidget().setVisibility(count<2? View.GONE:View.VISIBLE);

        // A saved tab wins over the intent's tag. Clearing it means a later call falls back to the
        // intent.
        if(!TextUtils.isEmpty(pendingTag)){
            mTabHost.setCurrentTabByTag(pendingTag);
            pendingTag = null;
        }else {
            handleTagIntent(getIntent());
        }
    }

    @Override
    public boolean startShare(SHARE_MEDIA shareMedia) {
        // A null bean makes the two-argument version build the default one.
        return startShare(shareMedia, null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share library gets the results of flows it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean startShare(SHARE_MEDIA shareMedia, ShareBean shareBean) {
        // A missing or invalid bean is replaced by AppUtils.buildShareBean. With no platform
        // given, a bottom sheet lets the user pick one. The method returns false in every case.
        if(shareBean==null || !shareBean.isValid()){
           shareBean = AppUtils.buildShareBean();
        }
        if(shareMedia == null){
            new ShareBottomSheetDialog(activity).showShare(shareBean);
        }else {
            ShareHelper.share(activity, shareMedia, shareBean);
        }

        return false;
    }

    private void handleTagIntent(Intent intent){
        if(intent == null){
            return;
        }
        // With no tag extra, the current tab is left unchanged.
        String tag = intent.getStringExtra("tag");
        if(tag != null){
            mTabHost.setCurrentTabByTag(tag);
        }
    }

    @Override
    protected void onDestroy() {
        // The lazy animation is cancelled before teardown; the share library is released after
        // super.onDestroy.
        if(iconAnimation != null){
            iconAnimation.cancel();
            iconAnimation = null;
        }
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_view);

        // getString defaults to "", which the empty check in updateTabView treats like no saved
        // tab.
        pendingTag = (savedInstanceState != null)?savedInstanceState.getString("current_tab_tag",""):null;

        StatusBarHelper.setLightStatusBar(this, true);

        // Order matters: mTabHost must exist before the interstitial fetch can post to it.
        setupTabHost();

        UserSession.getInstance().refreshUserInfo();

        subscribeInterstitial();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleTagIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Videos stop when the screen leaves the foreground, only on API 16 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true, the press is consumed here. This only runs on API 16 and up,
        // as in onPause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Jzvd.backPress()) {
                return;
            }
        }

        // Exits the activity and the app only when the helper allows it; otherwise a short toast
        // is shown and the screen stays.
        if (backPressHelper.canExit()) {
            super.onBackPressed();
            BaseApp.getApp().exit();
        }else{
            Toast.makeText(getApplicationContext(), "\u518d\u6b21\u70b9\u51fb\u9000\u51fa...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger2.log(this, "onSaveInstanceState");
        // Read back in onCreate as pendingTag.
        outState.putString("current_tab_tag", mTabHost.getCurrentTabTag());
    }
}
