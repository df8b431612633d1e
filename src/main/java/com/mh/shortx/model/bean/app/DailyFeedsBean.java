/*
 * Holds a daily quote's title, content and icon as a BaseBean with getters only, so nothing here
 * changes them after they are loaded.
 */
package com.mh.shortx.model.bean.app;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * A daily quote as the app's old versions stored it.
 */
public class DailyFeedsBean extends BaseBean {

    private String title;
    private String content;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }
}
