/*
 * Essay post type that adds no fields to the base post bean.
 */
package com.mh.shortx.module.bean.posts;

// 散文
public class EssayBean extends BasePostsBean {
    private static final long serialVersionUID = 3602991153948908159L;
}
