/*
 * Two calls that end a running refresh or load-more; DataViewFragment receives this type in its
 * pull and load-more callbacks.
 */
package smo.edian.libs.widget.smartrefresh.layout.api;

/**
 * A layout that refreshes its content on pull and loads more at its end.
 */
public interface RefreshLayout {

    void finishRefresh();

    void finishLoadMore();
}
