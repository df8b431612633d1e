/*
 * Holds the fields every post kind shares, the author id, name and avatar, the title, icon, time
 * and category, for the post classes that extend it. Only title and icon have setters; the rest
 * stay as they were loaded.
 */
package com.mh.shortx.module.bean.posts;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * A post: its author, text, image and time (unix seconds). Category -999 marks content from the
 * app's old version.
 */
public class BasePostsBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    private long uid;
    private String name;
    private String avatar;
    private String title;
    private String icon;
    private long time;
    private int category;

    public long getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getTime() {
        return time;
    }

    public int getCategory() {
        return category;
    }

    @Override
    public boolean isValid() {
        // Validity rests only on the id from BaseBean: an id of 0 or less marks the post invalid,
        // whatever its other fields hold.
        return getId() > 0;
    }
}
