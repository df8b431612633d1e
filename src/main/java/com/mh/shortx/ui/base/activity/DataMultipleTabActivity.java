/*
 * Tabbed list screen with a back button and no title. start() packs the page beans and the
 * selected index into Intent extras. initData checks them and calls setupTabs, which attaches one
 * fragment page and one LightScaleNavAdapter tab per bean. The tab indicator and pager fields are
 * set in onCreate and must be in place before setupTabs runs.
 */
package com.mh.shortx.ui.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mh.shortx.ui.tab.LightScaleNavAdapter;
import com.mh.shortx.common.util.StatusBarHelper;
import com.mh.shortx.ui.posts.base.BasePostsMultipleActivity;
import com.mh.xqyluf.R;

import lib.widget.dataview.support.adapter.fragment.DataViewFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import smo.edian.libs.base.util.ToastUtil;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

/**
 * 带返回按钮的多 Tab 页面
 *
 */
public class DataMultipleTabActivity extends BasePostsMultipleActivity implements View.OnClickListener {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added when the context is not an Activity, as Android requires.
     * The extras use the same keys that initData reads.
     */
    public static void start(Context context, ArrayList<DataViewBean> list, int selectIndex) {
        Intent intent = new Intent(context, DataMultipleTabActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("views", list);
        intent.putExtra("index", selectIndex);
        context.startActivity(intent);
    }

    /**
     * Titles follow bean order, so tab i opens page i with a smooth scroll. The bind call keeps
     * the indicator in step with swipes. The starting index is set without animation and clamped
     * by ViewPager if it is out of range.
     */
    protected void setupTabs(List<DataViewBean> viewBeans, int index) {

        // 初始化 ViewPager
        viewPager.setAdapter(new DataViewFragmentAdapter(getSupportFragmentManager(), viewBeans));

        List<String> titles = new ArrayList<>();
        for(DataViewBean bean : viewBeans){
            titles.add(bean.getName());
        }

        // 初始化 MagicIndicator
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new LightScaleNavAdapter(titles, position -> viewPager.setCurrentItem(position, true)));
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // 设置默认选中的条目
        viewPager.setCurrentItem(index, false);
    }

    @Override
    protected void initData() {
        initData(getIntent());
    }

    @SuppressWarnings("unchecked")
    public void initData(Intent intent) {
        // A null Intent, or a null or empty list below, closes the screen. An empty list also
        // shows a failure toast.
        if (null == intent) {
            finish();
            return;
        }
        try {
            int selectIndex = intent.getIntExtra("index", 0);
            List<DataViewBean> viewBeans = (List<DataViewBean>) intent.getSerializableExtra("views");
            if(null == viewBeans || viewBeans.size() < 1){
                finish();
                ToastUtil.show("页面装载失败!");
                return;
            }
            setupTabs(viewBeans, selectIndex);

        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                // Back goes through onBackPressed rather than finish, so normal back handling
                // applies.
                onBackPressed();
                break;
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_multiple_tab);
        StatusBarHelper.setLightStatusBar(this, true);
        magicIndicator = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // Only the back button gets a click listener, so onClick handles only R.id.left.
        findViewById(R.id.left).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // Views are cleared before super.onDestroy so the finished activity holds no references to
        // them.
        magicIndicator = null;
        viewPager = null;
        super.onDestroy();
    }
}
