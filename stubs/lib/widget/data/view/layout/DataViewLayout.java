/*
 * Stand-in for the maker's list-widget library (lib.widget.data.view): a RecyclerView of cells
 * with pull to refresh, loading of further pages at its end, a closing row and the loading,
 * empty and error pages of LoadingLayout. Written from its callers in this app.
 */
package lib.widget.data.view.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.List;

import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.bean.common.NoDataBean;
import smo.edian.libs.base.cell.cache.CellAdapter;
import smo.edian.libs.base.util.ToastUtil;
import smo.edian.libs.widget.loading.LoadingConfig;
import smo.edian.libs.widget.loading.LoadingLayout;
import smo.edian.libs.widget.smartrefresh.layout.api.RefreshLayout;

public class DataViewLayout extends FrameLayout {

    public interface OnCellListener {
        void onCellCreated(RecyclerView.ViewHolder holder, Object bean, int pos);

        void onCellBound(RecyclerView.ViewHolder holder, Object bean, int pos);
    }

    private final LoadingLayout loadingLayout;
    private final Refresh refreshView;
    private final RecyclerView recyclerView;
    private CellAdapter adapter;
    private DataViewListener listener;
    private OnCellListener cellListener;
    private String endText;
    private boolean moreEnabled = true;
    private boolean hasMore;

    public DataViewLayout(Context context) {
        this(context, null);
    }

    public DataViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingLayout = new LoadingLayout(context);
        refreshView = new Refresh(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshView.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingLayout.addView(refreshView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(loadingLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    /**
     * @param host     the fragment or activity the cells get
     * @param refresh  whether a pull refreshes the list
     * @param more     whether further pages are loaded at the end
     * @param endText  the text of the row closing the list, none when empty
     */
    public void setup(Object host, DataViewListener listener, LoadingConfig config,
                      boolean refresh, boolean more, String endText) {
        this.listener = listener;
        this.moreEnabled = more;
        this.endText = endText;
        adapter = new Adapter(host);
        recyclerView.setAdapter(adapter);
        loadingLayout.setLoadingConfig(config);
        loadingLayout.setRetryListener(v -> {
            showLoading();
            listener.onRefresh(refreshView);
        });
        refreshView.setEnabled(refresh);
        refreshView.setOnRefreshListener(() -> listener.onRefresh(refreshView));
        listener.onInitGodCell(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    public CellAdapter getAdapter() {
        return adapter;
    }

    public void setOnCellListener(OnCellListener cellListener) {
        this.cellListener = cellListener;
    }

    public void showLoading() {
        loadingLayout.setStatus(LoadingLayout.STATUS_LOADING);
    }

    /**
     * Shows a loaded page: a first page replaces the rows, a later one is added after them. The
     * last page gets the closing row.
     */
    public void setData(boolean replace, boolean hasMore, List<BaseBean> data) {
        refreshView.finishRefresh();
        this.hasMore = hasMore;
        if (replace) {
            adapter.setItems(data);
        } else {
            adapter.addItems(data);
        }
        if (adapter.getItemCount() == 0) {
            loadingLayout.setStatus(LoadingLayout.STATUS_EMPTY);
            return;
        }
        if (!hasMore && !TextUtils.isEmpty(endText)) {
            adapter.addItems(Collections.singletonList(new NoDataBean(endText)));
        }
        loadingLayout.setStatus(LoadingLayout.STATUS_CONTENT);
        post(this::checkLoadMore);
    }

    /**
     * A failed first page shows the error page when there are no rows; otherwise a toast.
     */
    public void showError(boolean first, String msg) {
        refreshView.finishRefresh();
        if (first && (adapter == null || adapter.getItemCount() == 0)) {
            loadingLayout.setStatus(LoadingLayout.STATUS_ERROR);
        } else {
            loadingLayout.setStatus(LoadingLayout.STATUS_CONTENT);
        }
        if (!TextUtils.isEmpty(msg)) ToastUtil.show(msg);
    }

    public void onBackTop(View view) {
        recyclerView.scrollToPosition(0);
    }

    private void checkLoadMore() {
        if (!moreEnabled || !hasMore || listener == null || adapter == null) return;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
            listener.onLoadMore(refreshView);
        }
    }

    private class Adapter extends CellAdapter {

        Adapter(Object host) {
            super(host);
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
            if (cellListener != null) cellListener.onCellCreated(holder, null, -1);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            if (cellListener != null) cellListener.onCellBound(holder, getItems().get(position), position);
        }
    }

    private static class Refresh extends SwipeRefreshLayout implements RefreshLayout {

        Refresh(Context context) {
            super(context);
        }

        @Override
        public void finishRefresh() {
            setRefreshing(false);
        }

        @Override
        public void finishLoadMore() {
        }
    }
}
