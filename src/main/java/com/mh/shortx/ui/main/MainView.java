/*
 * Screen contract: the presenter hands the built tab list to it through updateTabView.
 */
package com.mh.shortx.ui.main;

import com.mh.shortx.ui.main.tabs.TabItem;

import java.util.List;

import smo.edian.libs.base.mvp.view.BaseView;

public interface MainView extends BaseView {

    /**
     * Notify update tabs
     */
    void updateTabView(List<TabItem> tabs);

}
