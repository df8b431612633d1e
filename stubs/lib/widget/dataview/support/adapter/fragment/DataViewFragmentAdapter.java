/*
 * Stand-in for the maker's list-widget library (lib.widget.dataview): pages of lists, one list
 * fragment per DataViewBean. Written from its callers in this app.
 */
package lib.widget.dataview.support.adapter.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import smo.edian.libs.widget.dataview.bean.DataViewBean;
import smo.edian.libs.widget.dataview.fragment.DataViewFragment;

public class DataViewFragmentAdapter extends FragmentPagerAdapter {

    private final List<DataViewBean> views;

    public DataViewFragmentAdapter(FragmentManager fm, List<DataViewBean> views) {
        super(fm);
        this.views = views;
    }

    /**
     * The fragment each page shows its list in.
     */
    public DataViewFragment createFragment() {
        return new DataViewFragment();
    }

    @Override
    public Fragment getItem(int position) {
        DataViewFragment fragment = createFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", views.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return views.get(position).getName();
    }
}
