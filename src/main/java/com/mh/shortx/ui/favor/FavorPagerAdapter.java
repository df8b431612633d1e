/*
 * Builds the favorites screen's tab fragments by position: 0 server favorites, 1 browsing history,
 * 2 local favorites. FavorActivity supplies the count, so position 2 is requested only when the
 * local tab exists. FragmentStatePagerAdapter can destroy and recreate pages, so getItem builds a
 * new fragment on every call.
 */
package com.mh.shortx.ui.favor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mh.shortx.App;
import com.mh.shortx.ui.favor.favor.FavorFragment;
import com.mh.shortx.ui.favor.old.OldFavorFragment;
import com.mh.shortx.ui.fragment.history.HistoryFragment;

import smo.edian.libs.widget.dataview.bean.DataViewBean;

class FavorPagerAdapter extends FragmentStatePagerAdapter {

    final FavorActivity activity;

    /**
     * Either 2 or 3, matching the titles list FavorActivity builds.
     */
    final int count;

    FavorPagerAdapter(FavorActivity activity, FragmentManager supportFragmentManager, int count) {
        super(supportFragmentManager);
        this.activity = activity;
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        Fragment fragment;
        switch (position) {
            case 0:
            // Any unexpected position falls back to the favorites tab instead of returning null.
            default:
                fragment = new FavorFragment();
                // A server-configured "favor" view takes priority; the inline DataViewBean is the
                // fallback, with the same id and title.
                DataViewBean dataViewBean = App.get().getConfigManage().findView("favor");
                bundle.putSerializable("data", dataViewBean == null ?
                        new DataViewBean("favor", "我的收藏", "app/user/favor", new int[]{110, 111, 112, 113}, true, true
                                , "你还没收藏过心情呢", "暂无更多收藏", true, 1, 1) : dataViewBean);
                fragment.setArguments(bundle);
                break;
            case 1:
                // History and local tabs get no arguments here; OldFavorFragment sets its own in
                // onCreate.
                fragment = new HistoryFragment();
                break;
            case 2:
                fragment = new OldFavorFragment();
                break;
        }
        return fragment;
    }
}
