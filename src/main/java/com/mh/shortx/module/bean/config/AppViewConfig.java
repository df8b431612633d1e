/*
 * Holds the main screen's tab list, the named groups of data views and the rating config.
 */
package com.mh.shortx.module.bean.config;

import java.util.ArrayList;
import java.util.HashMap;

import com.mh.shortx.module.bean.config.view.TabViewConfig;

import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.widget.dataview.bean.DataViewBean;

/**
 * The main screen's tabs, the groups of lists the app shows (group "views" holds the single ones)
 * and the rating prompt's switch.
 */
public class AppViewConfig extends BaseBean {

    private ArrayList<TabViewConfig> tabs;
    private HashMap<String, ArrayList<DataViewBean>> view;
    private RateConfig rate;

    public ArrayList<TabViewConfig> getTabs() {
        return tabs;
    }

    public HashMap<String, ArrayList<DataViewBean>> getView() {
        return view;
    }

    public RateConfig getRate() {
        return rate;
    }

    @Override
    public boolean isValid() {
        // Valid only with at least one tab; the view map and rate may still be null, so callers
        // check them.
        return tabs != null && !tabs.isEmpty();
    }
}
