/*
 * Base for list cells: onCreateViewHolder builds a row holder, and bindView casts the holder and
 * the data to the cell's types and passes them, with the row view, to getModelView.
 */
package smo.edian.libs.base.adapter.recycler.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import smo.edian.libs.base.cell.cache.CellAdapter;

/**
 * Makes and binds the rows of one type. CellCache keeps one cell per class for every list, so a
 * cell holds no per-row state.
 *
 * @param <T>  the bean the row shows
 * @param <VH> the row's holder
 */
public abstract class BaseGodRecyclerItemCell<T, VH extends CellAdapter.BaseViewHolder> {

    /**
     * @param host the fragment or activity showing the list
     */
    public abstract CellAdapter.BaseViewHolder onCreateViewHolder(Object host, LayoutInflater inflater, ViewGroup parent, int viewType);

    protected abstract void getModelView(Object host, VH holder, T data, int position, View itemView);

    @SuppressWarnings("unchecked")
    public final void bindView(Object host, CellAdapter.BaseViewHolder holder, Object data, int position) {
        // The casts are unchecked, so a holder or data of the wrong type throws ClassCastException
        // when the subclass's getModelView receives it, not here.
        getModelView(host, (VH) holder, (T) data, position, holder.itemView);
    }

    /**
     * Called when the app leaves and the cell cache is released.
     */
    public void exit() {
    }
}
