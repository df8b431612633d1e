/*
 * Acts as the fallback cell at view type 0, taking any Object and showing it as a blank View that
 * binds nothing. Because its data class is Object, isDataType accepts any non-null item, which is
 * why CellAdapter skips index 0 when matching.
 */
package smo.edian.libs.base.adapter.cell;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import smo.edian.libs.base.adapter.CellAdapter;

public class DefaultItemCell extends ItemCell<Object, DefaultItemCell.DefaultViewHolder> {

    /**
     * Refers only to the most recently created holder; release clears it.
     */
    private DefaultViewHolder viewHolder = null;

    public DefaultItemCell(Activity activity) {
        super(activity);
    }

    @Override
    public CellAdapter.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Each row gets an empty View of its own: a list can't show one view in two rows.
        View itemView = new View(activity);
        viewHolder = new DefaultViewHolder(itemView);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(DefaultViewHolder holder, Object item, int position, View view) {}

    @Override
    public void release() {
        viewHolder = null;
        super.release();
    }

    public static class DefaultViewHolder extends CellAdapter.ViewHolder {
        public DefaultViewHolder(View view) {
            super(view);
        }
    }

}
