/*
 * Displays one list described by a DataViewBean passed as the "data" argument. initViews reads the
 * bean, sets up the DataViewLayout with its refresh, more, empty and end settings, and then makes
 * the DataLoader. loadData then calls refresh for the first page. The loader reports back through
 * loadDataCompleted and loadDataError, which feed the layout. The layout's pull-to-refresh and
 * load-more callbacks go back to the loader. Subclasses hook in through createPresenter,
 * createLoadingConfig, getStartPage, onDataLoaded and onFragmentPause.
 */
package smo.edian.libs.widget.dataview.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import lib.widget.data.view.layout.DataViewLayout;
import lib.widget.data.view.layout.DataViewListener;
import lib.widget.dataview.support.event.load.DataViewLoadEvent;
import smo.edian.libs.base.R;
import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.cell.cache.CellAdapter;
import smo.edian.libs.base.data.loader.DataLoader;
import smo.edian.libs.base.fragment.BaseFragment;
import smo.edian.libs.base.mvp.view.DataView;
import smo.edian.libs.widget.dataview.bean.DataViewBean;
import smo.edian.libs.widget.loading.LoadingConfig;
import smo.edian.libs.widget.smartrefresh.layout.api.RefreshLayout;

/**
 * Shows the list its "data" argument describes, loading its first page when first shown.
 */
public class DataViewFragment extends BaseFragment implements DataView, DataViewListener {

    protected DataViewBean dataBean;
    protected DataViewLayout dataLayout;
    protected DataLoader dataAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data_view;
    }

    @Override
    protected void initViews(ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments dataBean stays null. The layout then gets refresh and more switched on
        // and no end text, and refresh and onRefresh load nothing.
        dataBean = args == null ? null : (DataViewBean) args.getSerializable("data");
        dataLayout = mView.findViewById(R.id.data_view);
        LoadingConfig config = createLoadingConfig();
        // The config's own empty text stays unless the bean supplies a non-null one.
        if (dataBean != null && dataBean.getEmpty() != null) config.setEmptyText(dataBean.getEmpty());
        dataLayout.setup(this, this, config, dataBean == null || dataBean.isRefresh(),
                dataBean == null || dataBean.isMore(), dataBean == null ? null : dataBean.getEnd());
        // refresh and onRefresh both check dataAdapter, so no load can start before this
        // assignment has run.
        dataAdapter = createPresenter();
    }

    protected DataLoader createPresenter() {
        return new DataLoader<>(this);
    }

    public LoadingConfig createLoadingConfig() {
        return new LoadingConfig();
    }

    /**
     * The order the list is asked for in: 0 in order, 1 random.
     */
    protected int getStartPage() {
        return 0;
    }

    @Override
    protected void loadData() {
        refresh();
    }

    /**
     * Loads the list from its first page, showing the loading page.
     */
    public void refresh() {
        // Does nothing until initViews has run and a bean was given. This call and onRefresh pass
        // the same url, params and start page; only the boolean differs, false here and true
        // there.
        if (dataAdapter == null || dataBean == null) return;
        dataLayout.showLoading();
        dataAdapter.load(dataBean.getUrl(), false, dataBean.getParams(), getStartPage(), "");
    }

    @Override
    public boolean loadDataCompleted(String tag, boolean doRefresh, boolean hasMore, List<BaseBean> dataList, List<BaseBean> originDataList) {
        // Returns false only while there is no layout. Otherwise subclasses get an event whose
        // count is the row count, or 0 for a null list.
        if (dataLayout == null) return false;
        dataLayout.setData(doRefresh, hasMore, dataList);
        onDataLoaded(new DataViewLoadEvent(doRefresh, hasMore, dataList == null ? 0 : dataList.size()));
        return true;
    }

    @Override
    public boolean loadDataError(String tag, boolean doRefresh, int code, String msg) {
        // The error message goes to the layout together with whether the failed load was a
        // refresh.
        if (dataLayout == null) return false;
        dataLayout.showError(doRefresh, msg);
        return true;
    }

    protected void onDataLoaded(DataViewLoadEvent event) {
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (dataAdapter != null && dataBean != null) {
            dataAdapter.load(dataBean.getUrl(), true, dataBean.getParams(), getStartPage(), "");
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Needs no bean check, as loadMore takes no url or params from it.
        if (dataAdapter != null) dataAdapter.loadMore();
    }

    @Override
    public void onInitGodCell(CellAdapter cellAdapter) {
    }

    @Override
    public void onBackTopClick(View view) {
        // Assumes initViews has run, since dataLayout is not null-checked here.
        dataLayout.onBackTop(view);
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentPause();
    }

    public void onFragmentPause() {
    }

    @Override
    public void onDestroy() {
        // The loader is detached before the base class's teardown runs.
        if (dataAdapter != null) dataAdapter.detach();
        super.onDestroy();
    }
}
