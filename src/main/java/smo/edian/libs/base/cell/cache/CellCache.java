/*
 * Process-wide cache holding one reusable cell object per cell class, built with its no-arg
 * constructor. A view type is first mapped to a class through the app's ItemCellFactory, which is
 * fetched lazily. release calls exit on every cell and drops the singleton, so the next
 * getInstance starts empty.
 */
package smo.edian.libs.base.cell.cache;

import java.util.HashMap;
import java.util.Map;

import smo.edian.libs.base.BaseApp;
import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.widget.model.cell.ItemCellFactory;

/**
 * Cell的cache，用以做ListItem的缓存池
 */
public class CellCache {
    private Map<Class, BaseGodRecyclerItemCell> cells;

    private static CellCache instance;

    private ItemCellFactory cellFactory;

    private CellCache() {
        cells = new HashMap<>();
    }

    public static CellCache getInstance() {
        if (instance == null) instance = new CellCache();
        return instance;
    }

    public BaseGodRecyclerItemCell getCell(int type) {
        // The factory is fetched once it is available; while the app returns null, each call tries
        // again and returns null.
        if (cellFactory == null) cellFactory = BaseApp.getApp().getItemCellFactory();
        if (cellFactory == null) return null;
        Class cls = cellFactory.getItemCls(type);

        return getCell(cls);
    }

    public BaseGodRecyclerItemCell getCell(Class cls) {
        if (cls == null) return null;
        BaseGodRecyclerItemCell cell = cells.get(cls);
        if (cell == null) {
            try {
                // Needs a public no-arg constructor; a failure is logged, not cached, and null is
                // returned, so the next call tries again.
                cell = (BaseGodRecyclerItemCell) cls.newInstance();
                cells.put(cls, cell);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cell;
    }

    public void release() {
        if (cells != null) {
            for (BaseGodRecyclerItemCell cell : cells.values()) {
                if (cell != null) cell.exit();
            }
            cells.clear();
            cells = null;
        }

        // Clearing the singleton makes getInstance build a new cache with a new map.
        instance = null;
    }
}
