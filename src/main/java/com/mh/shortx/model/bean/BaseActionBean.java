/*
 * Base for beans that can build an action URL; by default it returns an empty string.
 */
package com.mh.shortx.model.bean;

import smo.edian.libs.base.bean.common.BaseBean;

public class BaseActionBean  extends BaseBean {
    public String getActionUrl(int src) {
        return "";
    }
}
