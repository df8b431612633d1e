/*
 * Keeps the rows as a list of beans and uses each bean's cate as the view type. The shared
 * CellCache maps that type to a cell, which builds the holder and binds the bean, and host is
 * passed through to the cell on every call. setItems replaces and redraws all rows, while addItems
 * and removeItem report only the range that changed. Holders are told when they attach and detach,
 * so a row can start or stop work while it is on screen.
 */
package smo.edian.libs.base.cell.cache;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.bean.common.BaseBean;

/**
 * RecyclerView adapter whose rows are drawn by the cell that CellCache gives for each bean's cate.
 * A type without a cell gets an empty row.
 */
public class CellAdapter extends RecyclerView.Adapter<CellAdapter.BaseViewHolder> {

    /**
     * Passed unchanged to every cell call; the adapter itself never reads it.
     */
    private final Object host;
    private final List<BaseBean> items = new ArrayList<>();

    public CellAdapter(Object host) {
        this.host = host;
    }

    public List<BaseBean> getItems() {
        return items;
    }

    public void setItems(List<BaseBean> data) {
        items.clear();
        // A null list simply empties the adapter.
        if (data != null) items.addAll(data);
        notifyDataSetChanged();
    }

    public void addItems(List<BaseBean> data) {
        if (data == null || data.isEmpty()) return;
        int start = items.size();
        items.addAll(data);
        // The inserted range starts at the old size: adding 3 beans to 10 rows reports positions
        // 10 to 12.
        notifyItemRangeInserted(start, data.size());
    }

    public void removeItem(int position) {
        // A position out of range is ignored instead of throwing.
        if (position < 0 || position >= items.size()) return;
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getCate();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseGodRecyclerItemCell cell = CellCache.getInstance().getCell(viewType);
        BaseViewHolder holder = cell == null ? null
                : cell.onCreateViewHolder(host, LayoutInflater.from(parent.getContext()), parent, viewType);
        // A plain empty View stands in when no cell exists for the type or the cell returns null,
        // because RecyclerView needs a holder.
        return holder != null ? holder : new BaseViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        BaseGodRecyclerItemCell cell = CellCache.getInstance().getCell(getItemViewType(position));
        // Binding happens only for holders of a BaseViewHolder subclass, which skips the empty
        // fallback rows.
        if (cell != null && holder.getClass() != BaseViewHolder.class) {
            cell.bindView(host, holder, items.get(position), position);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        holder.attached();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        holder.detached();
    }

    /**
     * A row's views, told when the row comes on and off the screen.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public void attached() {
        }

        public void detached() {
        }

        public boolean isSpanFull() {
            return false;
        }
    }
}
