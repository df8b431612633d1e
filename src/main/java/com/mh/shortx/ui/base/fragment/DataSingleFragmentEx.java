/*
 * Shows one data list like its parent, adding only a status-bar-sized header from its own layout.
 * Unlike the other headers here, the toolbar's height is set to the status bar height rather than
 * grown by it.
 */
package com.mh.shortx.ui.base.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.mh.shortx.ui.posts.base.PostsDataViewFragment;
import com.mh.xqyluf.R;

import smo.edian.libs.base.util.AppUtils;

/**
 * 单数据集合-Fragment
 */
public class DataSingleFragmentEx extends PostsDataViewFragment {
    private View toolbarView;

    @Override
    protected void initViews(ViewGroup container, Bundle savedInstanceState) {
        super.initViews(container, savedInstanceState);

        toolbarView = mView.findViewById(R.id.toolbar_layout);

        // 调整header的高度，适配状态栏
        if (toolbarView != null) {
            int statusHeight = AppUtils.getStatusBarHeight(activity);
            ViewGroup.LayoutParams lp = toolbarView.getLayoutParams();
            if (statusHeight > 0) {
                // A 24px status bar makes the header exactly 24px tall, whatever the layout gave
                // it; a height of 0 keeps the layout's value.
                lp.height = statusHeight;
                toolbarView.setLayoutParams(lp);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data_single_ex;
    }
}
