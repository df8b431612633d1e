/*
 * Holds one tab's four string fields as read-only values; it is serializable so it can be stored
 * inside a cached config.
 */
package com.mh.shortx.module.bean.config.view;

import java.io.Serializable;

/**
 * A main-screen tab: its kind (v), name (n), icon key or icon urls (i) and parameter (p).
 */
public class TabViewConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String v;
    private String n;
    private String i;
    private String p;

    public String getV() {
        return v;
    }

    public String getN() {
        return n;
    }

    public String getI() {
        return i;
    }

    public String getP() {
        return p;
    }
}
