/*
 * Video item bean filled field by field from a common-package VideoDataBean; unlike the feed bean,
 * it has no type code. isValid checks only that title is set, and toString prints every field
 * except id.
 */
package com.mh.shortx.model.bean.app;

import com.mh.shortx.model.bean.BaseActionBean;

public class VideoDataBean extends BaseActionBean {

    private String title;
    private String icon;
    private String extend;

    private String content;
    private long time;
    private String uname;
    private String avatar;

    private int w;
    private int h;

    /**
     * The only constructor. A null source leaves all fields at their defaults, so isValid returns
     * false.
     */
    public VideoDataBean(com.mh.shortx.model.bean.common.VideoDataBean old) {
        if (old == null) return;

        this.setId(old.getId());
        this.setAvatar(old.getAvatar());
        this.setContent(old.getContent());
        this.setExtend(old.getExtend());
        this.setH(old.getH());
        this.setIcon(old.getIcon());
        this.setTime(old.getTime());
        this.setTitle(old.getTitle());
        this.setUname(old.getUname());
        this.setW(old.getW());

    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getExtend() {
        return extend;
    }

    public int getH() {
        return h;
    }

    public String getIcon() {
        return icon;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getUname() {
        return uname;
    }

    public int getW() {
        return w;
    }

    @Override
    public boolean isValid() {
        return title != null;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setW(int w) {
        this.w = w;
    }

    @Override
    public String toString() {
        // Lists title, icon, content, extend, time, uname, avatar, w and h, but not id.
        return "VideoDataBean{" +
                "title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", content='" + content + '\'' +
                ", extend='" + extend + '\'' +
                ", time=" + time +
                ", uname='" + uname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", w=" + w +
                ", h=" + h +
                '}';
    }
}
