/*
 * Drives a ListView-style BaseAdapter whose rows are drawn by pluggable ItemCell objects. Each
 * cell's position in the cells list is its view type. getItemViewType picks the first cell after
 * index 0 whose data class matches the item, and otherwise falls back to the DefaultItemCell at
 * index 0. getView asks that cell to create a holder, keeps it in the row's tag for reuse, and
 * then lets the cell bind the item.
 */
package smo.edian.libs.base.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.adapter.cell.DefaultItemCell;
import smo.edian.libs.base.adapter.cell.ItemCell;

/**
 * 控件通用Adapter基类
 */
public class CellAdapter extends BaseAdapter {

    private int selectedPosition = -1;
    protected List<Serializable> data;
    protected List<ItemCell> cells;


    /**
     * The caller's list is kept as the backing data, not copied. DefaultItemCell is added first so
     * it always holds view type 0.
     */
    public CellAdapter(Activity activity, List<Serializable> list) {
        if (list == null)
            this.data = new ArrayList<>();
        else
            this.data = list;
        this.cells = new ArrayList<>();
        addCell(new DefaultItemCell(activity));
    }

    /**
     * 添加一种Item类型，同名类的Cell只添加一次
     *
     * @param itemCell
     */
    public void addCell(ItemCell itemCell) {
        // Duplicates are detected by simple class name, so two different classes that share a
        // simple name count as one. The order of adds fixes each cell's view type.
        if (itemCell == null)
            return;
        for (ItemCell i : cells) {
            if (i.getClass().getSimpleName().equals(itemCell.getClass().getSimpleName()))
                return;
        }
        this.cells.add(itemCell);
    }

    public List<Serializable> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * With cells [Default, A, B] and an item only B accepts, the loop returns 2. An item no cell
     * accepts gets 0.
     */
    @Override
    public int getItemViewType(int position) {
        int vs = getViewTypeCount();
        Serializable pObject = data.get(position);
        for (int i = 1; i < vs; i++) {
            if ((cells.get(i) != null) && (cells.get(i).isDataType(pObject)))
                return i;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        int type = getItemViewType(position);
        ItemCell cell = cells.get(type);
        // The list recycles views per view type, so a reused convertView's tag holds a holder made
        // by this same cell.
        if (convertView == null) {
            viewHolder = cell.createViewHolder(parent, type);
            convertView = viewHolder.itemView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        cell.bindViewHolder(viewHolder, data.get(position), position, convertView);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return this.cells.size();
    }

    /**
     * Releases each cell, then nulls data and cells, so the adapter can't be used again. getCount
     * reports 0 afterwards.
     */
    public void release() {
        for (ItemCell c : this.cells) {
            c.release();
        }
        this.data.clear();
        this.data = null;
        this.cells.clear();
        this.cells = null;
    }



    /**
     * createViewHolder wraps the row's root view here, and getView stores the holder in that
     * view's tag.
     */
    public static abstract class ViewHolder {
        public View itemView;

        public ViewHolder(View mItemView) {
            this.itemView = mItemView;
        }
    }
}
