/*
 * Holds a contact entry's type, title, description and a string map of the extra values that entry
 * carries.
 */
package com.mh.shortx.module.bean.common;

import java.util.HashMap;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * A way to reach the editors: its type (qq, qqun, wx, mpwx, web) and the values it needs (uin,
 * code, url).
 */
public class ContactBean extends BaseBean {

    private String type;
    private String title;
    private String desc;
    private HashMap<String, String> data;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getData(String key) {
        // A missing map or key gives null, so callers check each value a type needs.
        return data == null ? null : data.get(key);
    }
}
