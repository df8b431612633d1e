/*
 * List cell that shows a one-line, transparent footer or placeholder from a NoDataBean, with fixed
 * fallback text when the bean has no title.
 */
package smo.edian.libs.base.adapter.recycler.cell;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import smo.edian.libs.base.R;
import smo.edian.libs.base.bean.common.NoDataBean;
import smo.edian.libs.base.cell.cache.CellAdapter;

public class NoDataItemCell extends BaseGodRecyclerItemCell<NoDataBean, NoDataItemCell.ViewHolder> {

    @Override
    public CellAdapter.BaseViewHolder onCreateViewHolder(Object host, LayoutInflater inflater, ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.cell_item_content_title, parent, false);
        return new NoDataItemCell.ViewHolder(view);
    }

    @Override
    protected void getModelView(Object host, NoDataItemCell.ViewHolder holder, NoDataBean item, int position, View itemView)
    {
        // A null title falls back to the built-in text; an empty string is shown as is.
        holder.title.setText(item.getTitle()==null ? "别扯了，我也是有底线的":item.getTitle());
    }

    public static class ViewHolder extends CellAdapter.BaseViewHolder {

        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setBackgroundColor(Color.TRANSPARENT);
            title = (TextView) itemView.findViewById(R.id.title);
            // setTextSize(float) is in scaled pixels, so this is 10sp and overrides the size set
            // in the layout.
            title.setTextSize(10);
        }
    }
}
