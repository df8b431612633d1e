/*
 * Root type for parsed beans: an id, a cate that picks how a row is parsed and drawn, and an
 * isValid hook that subclasses override to reject incomplete data.
 */
package smo.edian.libs.base.bean.common;

import java.io.Serializable;

/**
 * Base of every bean parsed from the server or kept in the local stores. Beans travel in bundles and
 * are written by Java serialization, so they are Serializable.
 */
public class BaseBean implements Serializable {

    /**
     * Fixed so that stored copies stay readable after compatible class changes; changing it makes
     * beans written earlier fail to load.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private int cate;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The type a list row is parsed and drawn as.
     */
    public int getCate() {
        return cate;
    }

    public void setCate(int cate) {
        this.cate = cate;
    }

    /**
     * Parsers drop beans that are not valid. A plain bean is always valid.
     */
    public boolean isValid() {
        return true;
    }
}
