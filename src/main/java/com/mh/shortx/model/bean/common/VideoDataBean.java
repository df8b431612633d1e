package com.mh.shortx.model.bean.common;

/**
 * A video post as the app's old versions stored it: the fields of FeedsDataBean.
 */
public class VideoDataBean extends FeedsDataBean {
}
