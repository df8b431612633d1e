/*
 * Holds a promoted item's type, its param and url, and the title, description, icon, scale, mark
 * and button text it is drawn with.
 */
package com.mh.shortx.module.bean.common;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * A promoted app or page: type "android" is an app (param its package, url its apk), any other
 * type a url to open.
 */
public class PromoteBean extends BaseBean {

    private String type;
    private String param;
    private String url;
    private String title;
    private String description;
    private String icon;
    /**
     * The scale is stored as given; nothing here limits its range.
     */
    private float scale;
    private String mark;
    private String btn;

    public String getType() {
        return type;
    }

    public String getParam() {
        return param;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public float getScale() {
        return scale;
    }

    public String getMark() {
        return mark;
    }

    public String getBtn() {
        return btn;
    }

    /**
     * The button text is the only field with a setter, so it can be replaced after loading.
     */
    public void setBtn(String btn) {
        this.btn = btn;
    }
}
