/*
 * Shows the saved history through the shared posts list screen, with its list configuration built
 * in code and HistoryDataLoader as the data source.
 */
package com.mh.shortx.ui.fragment.history;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mh.shortx.ui.posts.base.PostsDataViewFragment;

import smo.edian.libs.base.data.loader.DataLoader;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

public class HistoryFragment extends PostsDataViewFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The configuration is rebuilt on each creation and stored in the arguments under "data".
        // The int array and trailing numbers are passed through as they are.
        DataViewBean dataViewBean = new DataViewBean("", "保存记录", "history", new int[]{110, 111, 112, 113}, false, true, "你还没保存过心情呢", "我是有底线的！", true, 1, 1);

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", dataViewBean);
        setArguments(bundle);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the page becomes visible, so entries saved elsewhere appear. It is
        // skipped until both the adapter and the bean exist.
        if (getUserVisibleHint() && dataAdapter != null && dataBean != null)
            dataAdapter.load(dataBean.getUrl(), false, dataBean.getParams(), 0, "");
    }

    @Override
    protected DataLoader createPresenter() {
        return new HistoryDataLoader(this);
    }
}
