/*
 * Stand-in for the maker's list-widget library (lib.widget.data.view): the callbacks a DataViewLayout
 * makes to the screen that shows it. Written from its callers in this app.
 */
package lib.widget.data.view.layout;

import android.support.annotation.NonNull;
import android.view.View;

import smo.edian.libs.base.cell.cache.CellAdapter;
import smo.edian.libs.widget.smartrefresh.layout.api.RefreshLayout;

public interface DataViewListener {

    /**
     * The list was pulled down: load its first page again.
     */
    void onRefresh(@NonNull RefreshLayout refreshLayout);

    /**
     * The list was scrolled to its end: load the next page.
     */
    void onLoadMore(@NonNull RefreshLayout refreshLayout);

    void onInitGodCell(CellAdapter cellAdapter);

    void onBackTopClick(View view);
}
