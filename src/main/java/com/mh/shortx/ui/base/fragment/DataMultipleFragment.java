/*
 * Builds a tabbed pager of data lists from the fragment's arguments. loadData uses a serialized
 * DataViewBean list under "views" if it is non-empty, and otherwise looks up a named list under
 * "view" through the app's config manager. It passes the result to setupViews, which relies on
 * initViews having already found viewPager and indicator. Pages come from MultipleDataPagerAdapter
 * and tabs from a MagicIndicator, and the two are kept in step both ways: tab clicks move the
 * pager, and MultipleDataPageListener feeds pager movement back to the indicator through the
 * shared indicator field.
 */
package com.mh.shortx.ui.base.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mh.shortx.App;
import com.mh.shortx.ui.tab.ThickScaleNavAdapter;
import com.mh.shortx.ui.favor.FavorActivity;
import com.mh.xqyluf.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import smo.edian.libs.base.fragment.BaseFragment;
import smo.edian.libs.base.util.AppUtils;
import smo.edian.libs.base.util.ToastUtil;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

public class DataMultipleFragment extends BaseFragment {
    private ViewPager viewPager;
    /**
     * Package-private because MultipleDataPageListener reads this field directly on every pager
     * callback.
     */
    MagicIndicator indicator;

    @Override
    protected void loadData() {
        Bundle bundle = getArguments();

        // Without arguments the pager is never given an adapter and stays empty.
        if (bundle == null) {
            return;
        }

        // Any exception, such as a ClassCastException when "views" holds something that is not a
        // List, is swallowed and leaves the pager empty.
        try {
            int defaultIndex = bundle.getInt("index", 0);
            // A missing or null "view" entry falls back to "home"; only an explicitly empty string
            // skips the named lookup below.
            String viewTabList = bundle.getString("view", "home");
            List<DataViewBean> views = (List<DataViewBean>) bundle.getSerializable("views");

            // A non-empty list passed directly always wins over the named list.
            if (views != null && views.size() > 0) {
                setupViews(views, defaultIndex);
            } else if (!TextUtils.isEmpty(viewTabList)) {
                ArrayList<DataViewBean> dataViewBeans = App.get().getConfigManage().getViewList(viewTabList);

                if (dataViewBeans != null && dataViewBeans.size() >= 1) {
                    setupViews(dataViewBeans, defaultIndex);
                } else {
                    // The toast appears only when the named lookup returns null or an empty list,
                    // not when "view" is empty.
                    ToastUtil.show("页面数据获取失败!");
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        // Drops the view references taken in initViews; the page listener reads indicator through
        // this fragment afterwards.
        indicator = null;
        viewPager = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews(ViewGroup container, Bundle savedInstanceState) {
        View toolbar = mView.findViewById(R.id.toolbar_layout);
        indicator = mView.findViewById(R.id.tabLayout);
        viewPager = mView.findViewById(R.id.viewPager);
        mView.findViewById(R.id.right).setOnClickListener(v -> FavorActivity.start(activity));

        // 调整header的高度，适配状态栏
        if (toolbar != null) {
            // The toolbar grows by the status bar height, so a 48px header with a 24px status bar
            // becomes 72px; a height of 0 or less leaves it unchanged.
            int statusHeight = AppUtils.getStatusBarHeight(activity);
            ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
            if (statusHeight > 0) {
                lp.height += statusHeight;
                toolbar.setLayoutParams(lp);
            }
        }
    }

    /**
     * Expects a non-empty list. Tab titles are the beans' names in list order, so tab i always
     * matches page i of the adapter.
     */
    private void setupViews(List<DataViewBean> views, int defaultIndex) {
        MultipleDataPagerAdapter adapter = new MultipleDataPagerAdapter(this, getChildFragmentManager(), views);
        viewPager.setAdapter(adapter);

        List<String> tabs = new ArrayList<>();
        for (DataViewBean view : views) {
            tabs.add(view.getName());
        }

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // A tab click scrolls the pager to the same index with animation.
        commonNavigator.setAdapter(new ThickScaleNavAdapter(tabs, index -> viewPager.setCurrentItem(index, true)));
        indicator.setNavigator(commonNavigator);

        viewPager.addOnPageChangeListener(new MultipleDataPageListener(this));

        // The indicator is set by hand because setCurrentItem to the page already showing, such as
        // index 0 on a new pager, fires no onPageSelected.
        indicator.onPageSelected(defaultIndex);
        viewPager.setCurrentItem(defaultIndex, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data_multiple;
    }
}
