/*
 * Shows one data list with a title bar and a toggle between an ordered mode (0) and a random mode
 * (1). orderMode starts at -1 and is filled on the first getStartPage call from CacheManager under
 * "order_" plus the data bean's key. After that, getStartPage returns the in-memory value. The
 * left button's click flips the mode, reloads the list from the top and stores the new value.
 * updateModeIcon redraws the button after each toggle and after each load.
 */
package com.mh.shortx.ui.base.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mh.shortx.cache.CacheManager;
import com.mh.shortx.ui.posts.base.PostsDataViewFragment;
import com.mh.shortx.widget.header.TitleBar;
import com.mh.xqyluf.R;

import lib.widget.dataview.support.event.load.DataViewLoadEvent;
import smo.edian.libs.base.util.AppUtils;
import smo.edian.libs.base.util.ToastUtil;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

/**
 * 单数据集合-Fragment
 */
public class DataSingleFragment extends PostsDataViewFragment implements View.OnClickListener {
    private ImageView modeButton;
    private View toolbarView;
    private TitleBar controller;
    /**
     * -1 means not yet read from the cache; after that it holds 0 or 1.
     */
    private int orderMode = -1;

    @Override
    protected void initViews(ViewGroup container, Bundle savedInstanceState) {
        modeButton = mView.findViewById(R.id.left);
        super.initViews(container, savedInstanceState);

        toolbarView = mView.findViewById(R.id.toolbar_layout);
        // TitleBar gets this fragment, and onClick passes every click on to it before handling the
        // mode button.
        controller = new TitleBar(mView, this);

        // 调整header的高度，适配状态栏
        if (toolbarView != null) {
            int statusHeight = AppUtils.getStatusBarHeight(activity);
            if (statusHeight > 0) {
                // Unlike the other headers, the status bar height becomes top padding here, so the
                // toolbar's own height is left as laid out.
                toolbarView.setPadding(0, statusHeight, 0, 0);
            }
        }
    }

    @Override
    protected void loadData() {
        super.loadData();

        if (controller != null) {
            DataViewBean bean = dataBean;
            // Falls back to the app name when there is no data bean.
            controller.setTitle(bean != null ? bean.getName()
                    : activity.getResources().getText(R.string.app_name).toString());
        }
        // The click listener is set only after super.loadData has run.
        modeButton.setOnClickListener(this);
    }

    @Override
    protected int getStartPage() {
        // Read once and then kept. Any failure, for example a null dataBean throwing on getKey,
        // gives 0, and so does a missing entry.
        if (orderMode < 0) {
            try {
                Integer stored = CacheManager.getInstance().getCache("order_" + dataBean.getKey());
                orderMode = stored == null ? 0 : stored;
            } catch (Exception e) {
                orderMode = 0;
            }
        }
        return orderMode;
    }

    @Override
    public void onClick(View v) {
        if (controller != null) {
            controller.onViewClick(v);
        }

        int id = v.getId();
        if (id == R.id.left) {
            // 顺序模式切换
            orderMode = getStartPage() == 1 ? 0 : 1;
            updateModeIcon(orderMode);

            // The reload and scroll to the top happen only once the data layout exists; the mode
            // and icon change either way.
            if (dataLayout != null) {
                refresh();
                dataLayout.getRecyclerView().scrollToPosition(0);
            }

            ToastUtil.show(orderMode == 1 ? "切换至随机模式" : "关闭随机模式");
            // Kept per data key; a page without a data bean has none to keep it under.
            if (dataBean != null)
                CacheManager.getInstance().putCacheAsync("order_" + dataBean.getKey(), orderMode, 0L);
        }
    }

    @Override
    public void onDestroy() {
        if (controller != null) {
            // The title bar is released and dropped before the parent's teardown.
            controller.release();
        }
        controller = null;
        super.onDestroy();
    }

    @Override
    protected void onDataLoaded(DataViewLoadEvent event) {
        super.onDataLoaded(event);
        // Each finished load re-syncs the icon with the current mode.
        updateModeIcon(getStartPage());
    }

    private void updateModeIcon(int order) {
        if (modeButton == null) {
            return;
        }
        // Only mode 1 shows the random icon; 0 shows the inactive one.
        modeButton.setImageResource(order == 1 ?
                R.mipmap.ic_mode_random :
                R.mipmap.ic_mode_random_n);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data_single;
    }
}
