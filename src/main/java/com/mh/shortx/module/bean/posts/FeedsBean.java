/*
 * Adds the image's width and height to the shared post fields.
 */
package com.mh.shortx.module.bean.posts;

/**
 * A post with an image of the given size.
 */
public class FeedsBean extends BasePostsBean {

    private static final long serialVersionUID = 1L;

    private int w;
    private int h;

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }
}
