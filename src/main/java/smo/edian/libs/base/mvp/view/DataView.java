/*
 * Callback contract a list loader reports to: each load ends in either loadDataCompleted or
 * loadDataError, with a tag and the doRefresh flag.
 */
package smo.edian.libs.base.mvp.view;

import java.util.List;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * What a list loader reports to: each page it loaded, or the error that stopped it.
 */
public interface DataView {

    /**
     * @param doRefresh true for a first page, which replaces the list
     * @param hasMore   whether another page can be loaded
     * @param dataList  the items of this page
     * @param originDataList every item loaded so far
     */
    boolean loadDataCompleted(String tag, boolean doRefresh, boolean hasMore, List<BaseBean> dataList, List<BaseBean> originDataList);

    /**
     * code and msg describe the failure; doRefresh tells whether the failed load was a first page.
     */
    boolean loadDataError(String tag, boolean doRefresh, int code, String msg);
}
