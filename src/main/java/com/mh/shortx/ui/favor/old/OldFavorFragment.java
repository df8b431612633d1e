/*
 * Local-favorites tab: a posts list whose data comes from OldFavorDataLoader rather than the
 * network. It writes its own DataViewBean arguments in onCreate, since FavorPagerAdapter passes
 * none for this position.
 */
package com.mh.shortx.ui.favor.old;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mh.shortx.ui.posts.base.PostsDataViewFragment;

import smo.edian.libs.base.data.loader.DataLoader;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

public class OldFavorFragment extends PostsDataViewFragment {

    @Override
    protected DataLoader createPresenter() {
        return new OldFavorDataLoader(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The url "oldFavor" reaches the loader as path, which the loader ignores; the empty-state
        // and end-of-list texts are specific to this tab.
        DataViewBean dataViewBean = new DataViewBean("", "本地收藏", "oldFavor", new int[]{110, 111, 112, 113}, false, true
                , "你在旧版本中还没收藏过内容呢", "我是有底线的！", true, 1, 1);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", dataViewBean);
        setArguments(bundle);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, the list reloads through dataAdapter. Before the
        // adapter and dataBean exist, for example on the first hint before the view is created,
        // the reload is skipped.
        if (getUserVisibleHint() && dataAdapter != null && dataBean != null) {
            dataAdapter.load(dataBean.getUrl(), false, dataBean.getParams(), 0, "");
        }
    }
}
