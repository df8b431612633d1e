/*
 * Holds a stored post's avatar and user name, content, title, icon, extension text, type and time,
 * with h and w, as plain getters and setters on a BaseBean. EssayDataBean and VideoDataBean add no
 * fields, so these same fields serve all three kinds. Nothing here checks or ties the values
 * together; each is stored as given.
 */
package com.mh.shortx.model.bean.common;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * A post as the app's old versions stored it.
 */
public class FeedsDataBean extends BaseBean {

    private String avatar;
    private String content;
    private String extend;
    private int h;
    private String icon;
    private long time;
    private String title;
    private int type;
    private String uname;
    private int w;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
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

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }
}
