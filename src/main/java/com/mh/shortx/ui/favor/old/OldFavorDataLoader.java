/*
 * Supplies the local-favorites tab by paging FavoriteManager's stored favorites 15 at a time into
 * a ResultItemsModel. Apart from page, the request arguments (path, base, order, params and the
 * rest) are ignored.
 */
package com.mh.shortx.ui.favor.old;

import java.util.ArrayList;

import smo.edian.libs.base.app.AppContext;
import smo.edian.libs.base.bean.ResultItemsModel;
import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.data.loader.DataLoader;
import smo.edian.libs.base.mvp.view.DataView;
import com.mh.shortx.db.FavoriteManager;

public class OldFavorDataLoader extends DataLoader<DataView> {

    public OldFavorDataLoader(DataView v) {
        super(v);
    }

    @Override
    protected ResultItemsModel loadItems(boolean isLoadMore, String path, int page, String base, boolean full, int order, String params) {
        ResultItemsModel data = new ResultItemsModel();
        try {
            // page goes straight through as the third argument; a null result is treated as an
            // empty page.
            ArrayList<BaseBean> temps = FavoriteManager.getInstance(AppContext.getContext()).getFavorites(0L, 15, page);
            data.setData(new ArrayList<BaseBean>());
            if (temps != null)
                data.getData().addAll(temps);
            // The list was just created, so the code is 0 here; code 1 comes only from the catch
            // block.
            data.setCode(data.getData() != null ? 0 : 1);
            // A full page means more may follow: 15 items set hasData true, 14 set it false. If
            // exactly 15 remain, the next request returns an empty page that ends paging.
            if (data.getData() == null || data.getData().size() < 15) {
                data.setHasData(false);
            } else {
                data.setHasData(true);
            }
        } catch (Exception e) {
            data.setHasData(false);
            data.setCode(1);
        }
        return data;
    }
}
