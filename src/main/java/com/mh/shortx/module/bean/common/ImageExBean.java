/*
 * Adds a stored interval to ImageBean; this class only holds the value and applies no timing
 * itself.
 */
package com.mh.shortx.module.bean.common;

import smo.edian.libs.base.bean.common.ImageBean;

/**
 * An interstitial image: shown again only after interval seconds.
 */
public class ImageExBean extends ImageBean {

    private long interval;

    public long getInterval() {
        return interval;
    }
}
