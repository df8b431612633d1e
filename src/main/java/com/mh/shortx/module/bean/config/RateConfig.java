/*
 * Holds the rating prompt's single switch, which is false when the value is absent.
 */
package com.mh.shortx.module.bean.config;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * Whether the app asks its users for a rating.
 */
public class RateConfig extends BaseBean {

    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
