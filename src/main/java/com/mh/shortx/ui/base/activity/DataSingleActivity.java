/*
 * Single-list screen with a title bar. start() delegates to DataViewActivity.start with this class
 * and one bean. The inherited bean-loading path runs through the overridden getBeanFromIntent,
 * which also sets the title from the bean's name.
 */
package com.mh.shortx.ui.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mh.shortx.common.util.StatusBarHelper;
import com.mh.shortx.widget.header.LeftTitleBar;
import com.mh.shortx.ui.posts.base.PostsDataViewActivity;
import com.mh.xqyluf.R;

import smo.edian.libs.widget.dataview.activity.DataViewActivity;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

/**
 * 仅仅显示一个列表的页面
 *
 */
public class DataSingleActivity extends PostsDataViewActivity implements View.OnClickListener {
    protected LeftTitleBar titleBar;

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    public static void start(Context context, DataViewBean bean){
        DataViewActivity.start(context, DataSingleActivity.class, bean);
    }

    @Override
    protected DataViewBean getBeanFromIntent(Intent intent) {
        // The title is only set when the title bar already exists. A null bean falls back to the
        // app name.
        DataViewBean bean = super.getBeanFromIntent(intent);
        if(null != titleBar){
            titleBar.setTitle(bean != null ? bean.getName() :
                    activity.getResources().getText(R.string.app_name).toString());
        }
        return bean;
    }

    @Override
    protected void initViews() {
        // The title bar is built before super.initViews(), so it exists for any later
        // getBeanFromIntent call.
        titleBar = new LeftTitleBar(this, this);
        super.initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_data_single;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:{
                finish();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(this, true);
    }

    @Override
    public void onDestroy() {
        // The title bar is released and cleared before super.onDestroy.
        if(null != titleBar){
            titleBar.release();
        }
        titleBar = null;
        super.onDestroy();
    }
}
