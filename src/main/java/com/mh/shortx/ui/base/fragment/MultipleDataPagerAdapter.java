/*
 * Pager adapter for DataMultipleFragment. The DataViewFragmentAdapter base receives the child
 * fragment manager and the bean list, and createFragment supplies the page fragment type.
 */
package com.mh.shortx.ui.base.fragment;

import android.support.v4.app.FragmentManager;

import com.mh.shortx.ui.posts.base.PostsDataViewFragment;

import lib.widget.dataview.support.adapter.fragment.DataViewFragmentAdapter;

import java.util.List;

import smo.edian.libs.widget.dataview.bean.DataViewBean;
import smo.edian.libs.widget.dataview.fragment.DataViewFragment;

class MultipleDataPagerAdapter extends DataViewFragmentAdapter {
    final DataMultipleFragment fragment;

    MultipleDataPagerAdapter(DataMultipleFragment fragment, FragmentManager fm, List<DataViewBean> views) {
        super(fm, views);
        this.fragment = fragment;
    }

    @Override
    public DataViewFragment createFragment() {
        // Returns a new PostsDataViewFragment on each call, so pages share no instance.
        return new PostsDataViewFragment();
    }
}
