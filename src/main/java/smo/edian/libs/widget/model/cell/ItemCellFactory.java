/*
 * Resolves a row type to its cell class. The core lookup runs first and knows only
 * NoDataBean.CATE. getUserItemCls, which returns null unless a subclass overrides it, is asked
 * only for other types.
 */
package smo.edian.libs.widget.model.cell;

import smo.edian.libs.base.adapter.recycler.cell.NoDataItemCell;
import smo.edian.libs.base.bean.common.NoDataBean;

/**
 * Maps a row's type (its bean's cate) to the cell class that shows it. The library knows its own
 * types; an app adds its own in getUserItemCls.
 */
public class ItemCellFactory {

    public Class getItemCls(int type) {
        Class cls = getCoreItemCls(type);
        return cls != null ? cls : getUserItemCls(type);
    }

    public Class getCoreItemCls(int type) {
        if (type == NoDataBean.CATE) return NoDataItemCell.class;
        return null;
    }

    public Class getUserItemCls(int type) {
        return null;
    }
}
