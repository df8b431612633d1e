/*
 * Shows the signed-in user's favorites and browsing history as swipeable tabs under a tab strip. A
 * third local-favorites tab is added only when the favorites store returns at least one entry.
 * start keeps the screen behind login: without a session it opens the login screen, whose callback
 * relaunches with the same tab index. In setupPager one tab count drives both the pager adapter
 * and the title list, so positions and titles stay in step. setupPager reads the views that
 * bindViews finds during onCreate.
 */
package com.mh.shortx.ui.favor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.mh.shortx.db.FavoriteManager;
import com.mh.shortx.login.UserSession;
import com.mh.shortx.common.util.StatusBarHelper;
import com.mh.shortx.ui.posts.base.BasePostsMultipleActivity;
import com.mh.shortx.ui.tab.LightScaleNavAdapter;
import com.mh.shortx.ui.user.login.UserLoginActivity;
import com.mh.xqyluf.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import smo.edian.libs.base.app.AppContext;

public class FavorActivity extends BasePostsMultipleActivity {

    private ViewPager viewPager;
    /**
     * Package-private so FavorPageChangeListener can forward pager events to the tab strip.
     */
    MagicIndicator magicIndicator;

    public static void start(Context context) {
        start(context, 0);
    }

    /**
     * index chooses the tab to open on; out-of-range values are clamped in setupPager, not here.
     */
    public static void start(Context context, int index) {
        if (context == null)
            return;
        // On a successful login the callback calls start again with the same context and index; a
        // login error does nothing.
        if (!UserSession.getInstance().isLoggedIn()) {
            UserLoginActivity.start(context, new FavorLoginCallback(context, index));
            return;
        }
        Intent intent = new Intent(context, FavorActivity.class);
        intent.putExtra("index", index);
        // An Activity context gets the slide-in transition; any other context has no task of its
        // own to start into, so FLAG_ACTIVITY_NEW_TASK is required.
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Reverse slide, so closing mirrors the animation used when opening from an Activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void setupPager() {
        // the local favor tab is only shown when old local favorites exist
        int oldCount = FavoriteManager.getInstance(AppContext.getContext()).getFavorites(0L, 1, 0L).size();
        boolean hasOld = oldCount > 0;

        int count = hasOld ? 3 : 2;

        viewPager.setAdapter(new FavorPagerAdapter(this, getSupportFragmentManager(), count));

        List<String> list = new ArrayList<>();
        list.add("我的收藏");
        list.add("浏览记录");

        if (hasOld) {
            list.add("本地收藏");
        }

        CommonNavigator commonNavigator = new CommonNavigator(activity);
        // Tapping a title scrolls the pager to that position with animation.
        LightScaleNavAdapter navAdapter = new LightScaleNavAdapter(list, position -> viewPager.setCurrentItem(position, true));
        commonNavigator.setAdapter(navAdapter);

        magicIndicator.setNavigator(commonNavigator);

        viewPager.addOnPageChangeListener(new FavorPageChangeListener(this));
        Intent intent = getIntent();
        int index = intent == null ? 0 : intent.getIntExtra("index", 0);
        // Clamps to the last tab and jumps without animation; for example, index 5 with two tabs
        // gives min(1, 5) = 1, and index -3 gives max(0, -3) = 0.
        viewPager.setCurrentItem(Math.max(0, Math.min(hasOld ? 2 : 1, index)), false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favor);
        StatusBarHelper.setLightStatusBar(this, true);
        bindViews();
    }

    @Override
    protected void initData() {
        setupPager();
    }

    private void bindViews() {
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    public void onDestroy() {
        // Releases the shared FavoriteManager instance used by setupPager and the local tab's
        // loader before the superclass teardown.
        FavoriteManager.release();
        super.onDestroy();
    }
}
