/*
 * Requests pages of a list on a shared thread pool and posts each result back to the main thread,
 * where it is merged into an accumulated list and passed to the view. load resets paging and
 * fetches page 0, and loadMore fetches the next page while the last reply said more exist. A
 * generation counter drops replies that a newer request has superseded, and detach stops delivery
 * to a view that has gone. Subclasses can replace loadItems to load from elsewhere.
 */
package smo.edian.libs.base.data.loader;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.mvp.view.DataView;
import smo.edian.libs.base.net.http.RetrofitManager;
import smo.edian.libs.base.net.http.api.ApiService;

/**
 * Loads a paged list off the main thread and reports each page to its view on the main thread.
 * Pages count from 0; each reply's "base" cursor is sent back with the next page.
 */
public class DataLoader<V extends DataView> {

    /**
     * Shared by all loaders; the cached pool makes a new thread when none is idle.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    protected V view;
    private String url;
    private String params;
    private int order;
    private String tag;
    private int page;
    private String base = "";
    private boolean hasMore = true;
    private boolean loading;
    /**
     * Each request takes the next number, and its reply is used only if no other request has
     * started since.
     */
    private int generation;
    private final List<BaseBean> items = new ArrayList<>();

    public DataLoader(V view) {
        this.view = view;
    }

    /**
     * Loads the first page again.
     *
     * @param refresh whether a pull to refresh asked for it
     * @param order   the order the server lists in: 0 in order, 1 random
     */
    public void load(String url, boolean refresh, String params, int order, String tag) {
        this.url = url;
        this.params = params;
        this.order = order;
        this.tag = tag;
        this.page = 0;
        this.base = "";
        this.hasMore = true;
        // Unlike loadMore, this ignores loading, so a refresh during a page load starts anyway and
        // the older reply is later discarded by its generation.
        request(true);
    }

    /**
     * Loads the page after the last one, unless one is loading or none is left.
     */
    public void loadMore() {
        if (url == null || loading || !hasMore) return;
        request(false);
    }

    public void detach() {
        view = null;
    }

    private void request(final boolean first) {
        loading = true;
        final int current = ++generation;
        // The url, page and cursor are copied now, so a later load that changes the fields cannot
        // alter this request.
        final String path = url;
        final int pageNo = page;
        final String cursor = base;
        executor.execute(() -> {
            ResultItemsModel result;
            try {
                result = loadItems(!first, path, pageNo, cursor, true, order, params);
            } catch (Exception e) {
                // Any exception becomes null, which deliver reports as a failure with code -1.
                result = null;
            }
            final ResultItemsModel reply = result;
            handler.post(() -> deliver(current, first, reply));
        });
    }

    private void deliver(int current, boolean first, ResultItemsModel reply) {
        // For example, a loadMore takes generation 3 and a refresh then takes 4: the reply for 3
        // is dropped here, and loading stays true until the reply for 4 arrives.
        if (current != generation) return;
        loading = false;
        if (view == null) return;
        if (reply == null || reply.getCode() != 0) {
            view.loadDataError(tag, first, reply == null ? -1 : reply.getCode(),
                    reply == null ? "数据加载失败，请检查网络" : reply.getMsg());
            return;
        }
        List<BaseBean> data = reply.getData() == null ? new ArrayList<>() : reply.getData();
        // A refresh replaces the old rows only once its reply succeeds, so a failed refresh keeps
        // them.
        if (first) items.clear();
        items.addAll(data);
        // The page is counted only on success, so a page that failed is requested again by the
        // next loadMore.
        page++;
        base = reply.getBase() == null ? "" : reply.getBase();
        // Paging ends when the server says so or when a page comes back empty.
        hasMore = reply.isHasData() && data.size() > 0;
        view.loadDataCompleted(tag, first, hasMore, data, items);
    }

    /**
     * Runs off the main thread. The default asks the server for one page of the list at path.
     */
    protected ResultItemsModel loadItems(boolean isLoadMore, String path, int page, String base, boolean full, int order, String params) {
        return RetrofitManager.createService(ApiService.class)
                .queryPageItems(path, page, base, full, order, params, System.currentTimeMillis())
                .blockingFirst();
    }
}
