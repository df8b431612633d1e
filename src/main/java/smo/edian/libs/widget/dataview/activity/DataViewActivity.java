/*
 * Base activity for a list screen. A DataViewBean passed as the intent extra "data" supplies the
 * url, params, empty text, and refresh, more and end settings. initDataView wires the
 * DataViewLayout to this activity as its listener, and a DataLoader built on this activity feeds
 * pages and errors back through the DataView callbacks. Pull-to-refresh reloads from the start
 * page, load-more asks the loader to continue, and onDestroy detaches the loader.
 */
package smo.edian.libs.widget.dataview.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import java.util.List;

import lib.widget.data.view.layout.DataViewLayout;
import lib.widget.data.view.layout.DataViewListener;
import smo.edian.libs.base.R;
import smo.edian.libs.base.activity.BaseActivity;
import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.cell.cache.CellAdapter;
import smo.edian.libs.base.data.loader.DataLoader;
import smo.edian.libs.base.mvp.view.DataView;
import smo.edian.libs.widget.dataview.bean.DataViewBean;
import smo.edian.libs.widget.loading.LoadingConfig;
import smo.edian.libs.widget.smartrefresh.layout.api.RefreshLayout;

/**
 * A screen showing the list its intent's "data" describes.
 */
public abstract class DataViewActivity extends BaseActivity implements DataView, DataViewListener {

    protected DataViewBean dataBean;
    protected DataViewLayout dataLayout;
    protected DataLoader dataAdapter;

    public static void start(Context context, Class<? extends DataViewActivity> cls, DataViewBean bean) {
        Intent intent = new Intent(context, cls).putExtra("data", bean);
        // Starting from a non-activity context such as the application requires NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    protected int getLayoutId() {
        return R.layout.fragment_data_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // initViews runs right after setContentView, because initDataView looks up R.id.data_view
        // in that layout.
        initViews();
    }

    protected void initViews() {
        // A missing extra leaves dataBean null; the layout is still set up, while initData and
        // onRefresh skip loading.
        dataBean = getBeanFromIntent(getIntent());
        initDataView();
    }

    protected DataViewBean getBeanFromIntent(Intent intent) {
        return (DataViewBean) intent.getSerializableExtra("data");
    }

    protected void initDataView() {
        dataLayout = findViewById(R.id.data_view);
        LoadingConfig config = getLoadingConfig();
        // The bean's empty text, when set, replaces the config's default.
        if (dataBean != null && dataBean.getEmpty() != null) config.setEmptyText(dataBean.getEmpty());
        // With no bean, refresh and load-more both default to on, and the end text to null.
        dataLayout.setup(this, this, config, dataBean == null || dataBean.isRefresh(),
                dataBean == null || dataBean.isMore(), dataBean == null ? null : dataBean.getEnd());
        // The loader is built with this activity, whose DataView callbacks below update the
        // layout.
        dataAdapter = new DataLoader<>(this);
    }

    public LoadingConfig getLoadingConfig() {
        return new LoadingConfig();
    }

    /**
     * The order the list is asked for in: 0 in order, 1 random.
     */
    protected int getStartPage() {
        return 0;
    }

    @Override
    protected void initData() {
        if (dataBean == null) return;
        // The first load shows the loading state and passes false where onRefresh passes true,
        // with the same url, params and start page and an empty tag.
        dataLayout.showLoading();
        dataAdapter.load(dataBean.getUrl(), false, dataBean.getParams(), getStartPage(), "");
    }

    @Override
    public boolean loadDataCompleted(String tag, boolean doRefresh, boolean hasMore, List<BaseBean> dataList, List<BaseBean> originDataList) {
        // Only this page's items go to the layout; originDataList is not used here.
        dataLayout.setData(doRefresh, hasMore, dataList);
        return true;
    }

    @Override
    public boolean loadDataError(String tag, boolean doRefresh, int code, String msg) {
        dataLayout.showError(doRefresh, msg);
        return true;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (dataBean != null) dataAdapter.load(dataBean.getUrl(), true, dataBean.getParams(), getStartPage(), "");
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Unlike onRefresh, this reaches the loader without checking dataBean.
        dataAdapter.loadMore();
    }

    @Override
    public void onInitGodCell(CellAdapter cellAdapter) {
    }

    @Override
    public void onBackTopClick(View view) {
        dataLayout.onBackTop(view);
    }

    @Override
    protected void onDestroy() {
        // The loader is detached before the activity is torn down, and only if initDataView
        // created it.
        if (dataAdapter != null) dataAdapter.detach();
        super.onDestroy();
    }
}
