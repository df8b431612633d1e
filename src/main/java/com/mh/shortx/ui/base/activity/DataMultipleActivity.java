/*
 * Tabbed list screen with a title bar. start() packs the page beans, the selected index and the
 * title into Intent extras. onCreate inflates the layout and looks up the tab indicator and pager.
 * initData then reads the extras, sets the title and calls setupTabs, which links one fragment
 * page and one tab title to each bean. A tag button opens a popup of the same titles, so the user
 * can jump straight to a page.
 */
package com.mh.shortx.ui.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.mh.shortx.ui.tab.PlainScaleNavAdapter;
import com.mh.shortx.common.util.StatusBarHelper;
import com.mh.shortx.ui.dialog.TagPopupWindow;
import com.mh.shortx.ui.posts.base.BasePostsMultipleActivity;
import com.mh.shortx.widget.header.LeftTitleBar;
import com.mh.xqyluf.R;

import lib.widget.dataview.support.adapter.fragment.DataViewFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import smo.edian.libs.base.core.log.Logger2;
import smo.edian.libs.base.util.ToastUtil;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

/**
 * 支持展示 Tab 的页面
 *
 */
public class DataMultipleActivity extends BasePostsMultipleActivity implements View.OnClickListener {
    protected LeftTitleBar titleBar;

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    /**
     * The list is put in the Intent as a Serializable extra and read back with the same keys in
     * initData. FLAG_ACTIVITY_NEW_TASK is added because Android needs it to start an activity from
     * a context that is not an Activity.
     */
    public static void start(Context context, ArrayList<DataViewBean> list, int selectIndex, String title) {
        Intent intent = new Intent(context, DataMultipleActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("views", list);
        intent.putExtra("index", selectIndex);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Titles are built in bean order, so tab i always matches page i. Tapping a tab scrolls to its
     * page with animation. ViewPagerHelper.bind keeps the indicator in step as the pager scrolls.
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
        commonNavigator.setAdapter(new PlainScaleNavAdapter(titles, position -> viewPager.setCurrentItem(position, true)));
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
        // With no Intent there is nothing to show, so the screen closes.
        if (null == intent) {
            finish();
            return;
        }
        try {
            int selectIndex = intent.getIntExtra("index", 0);
            List<DataViewBean> viewBeans = (List<DataViewBean>) intent.getSerializableExtra("views");
            // A null or empty list closes the screen with a toast, because setupTabs needs at
            // least one page.
            if(null == viewBeans || viewBeans.size() < 1){
                finish();
                ToastUtil.show("页面装载失败!");
                return;
            }

            String title = intent.getStringExtra("title");
            if(null != titleBar){
                // Falls back to the app name when the title extra is null or empty.
                titleBar.setTitle(TextUtils.isEmpty(title) ?
                        activity.getResources().getText(R.string.app_name).toString() : title);
            }

            setupTabs(viewBeans, selectIndex);

        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.right:
                break;
            case R.id.selectTags:{
                // Both are null until setupTabs has run, so the popup is never shown before the
                // tabs exist.
                if(null == viewPager.getAdapter() || null == magicIndicator.getNavigator()){
                    return;
                }
                try {
                    // Reads the titles back from the navigator's adapter. The casts rely on
                    // setupTabs having installed a CommonNavigator with a PlainScaleNavAdapter.
                    // Picking a tag moves the pager to that position.
                    new TagPopupWindow(activity).showTags(magicIndicator,
                            ((PlainScaleNavAdapter)((CommonNavigator)magicIndicator.getNavigator()).getAdapter()).getTitles(),
                            (position, text) -> viewPager.setCurrentItem(position)
                    );
                } catch (Exception e){
                    Logger2.error(this, "selectTags:" + e.getLocalizedMessage());
                }
            }
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_multiple);
        StatusBarHelper.setLightStatusBar(this, true);
        titleBar = new LeftTitleBar(this, this);
        magicIndicator = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        findViewById(R.id.selectTags).setOnClickListener(this);

        // The br_line view is only shown below Lollipop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            View view = findViewById(R.id.br_line);
            if (null != view) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The title bar is released and every view field is cleared before super.onDestroy, so no
        // view stays referenced after the activity is gone.
        if(null != titleBar){
            titleBar.release();
        }
        titleBar = null;
        magicIndicator = null;
        viewPager = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
