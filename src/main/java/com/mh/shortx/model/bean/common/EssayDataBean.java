package com.mh.shortx.model.bean.common;

/**
 * An essay post as the app's old versions stored it: the fields of FeedsDataBean.
 */
public class EssayDataBean extends FeedsDataBean {
}
