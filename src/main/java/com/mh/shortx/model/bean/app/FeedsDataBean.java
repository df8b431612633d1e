/*
 * Feed item bean holding text, an image with its width and height, a type code, author data and an
 * extend string. It can be built from a DailyFeedsBean, a SaidDataModel or a common-package
 * FeedsDataBean, and getOld copies every field back into a new common bean. Each source
 * constructor sets its own type code. isValid checks only that title is set.
 */
package com.mh.shortx.model.bean.app;

import com.mh.shortx.common.model.SaidDataModel;
import com.mh.shortx.model.bean.BaseActionBean;

public class FeedsDataBean extends BaseActionBean {
    private String title;
    private String icon;
    private String extend;

    /**
     * Stays -999 after the no-arg constructor or when any source constructor receives null; the
     * common-bean constructor copies the source's own type.
     */
    private int type = -999;
    private String content;
    private long time;
    private String uname;
    private String avatar;

    private int w;
    private int h;

    public FeedsDataBean() {
    }

    public FeedsDataBean(DailyFeedsBean bean, long id) {
        // A null bean returns before anything is set, leaving title null, so isValid returns
        // false.
        if (bean == null) return;

        this.setId(id);
        // Title and content are joined with a newline into title, so "A" and "B" become "A\nB";
        // the content field stays null.
        title = bean.getTitle() + "\n" + bean.getContent();
        icon = bean.getIcon();

        // Time here is in seconds, from dividing the millisecond clock by 1000.
        time = System.currentTimeMillis() / 1000;
        uname = "每日一句";
        avatar = "http://tva4.sinaimg.cn/crop.0.0.180.180.180/a0138ff1jw1e8qgp5bmzyj2050050aa8.jpg";

        // Fixed image size and type code for items built from a DailyFeedsBean.
        this.w = 938;
        this.h = 580;

        this.type = 3001;

    }

    public FeedsDataBean(SaidDataModel old) {
        super();
        if (old == null) return;

        this.setId(old.getId());
        // The model's content goes into title, and the content field stays null; size comes from
        // p_w and p_h, and type is 1.
        title = old.content;
        icon = old.icon;
        time = old.time;
        uname = old.username;
        avatar = old.avatar;

        this.w = old.p_w;
        this.h = old.p_h;

        this.type = 1;

    }

    public FeedsDataBean(com.mh.shortx.model.bean.common.FeedsDataBean old) {
        if (old == null) return;

        this.setId(old.getId());
        this.setAvatar(old.getAvatar());
        this.setContent(old.getContent());
        this.setExtend(old.getExtend());
        this.setH(old.getH());
        this.setIcon(old.getIcon());
        this.setTime(old.getTime());
        this.setTitle(old.getTitle());
        this.setType(old.getType());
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

    /**
     * Copies all eleven fields, including type, extend, w and h, so the common bean mirrors this
     * one.
     */
    public com.mh.shortx.model.bean.common.FeedsDataBean getOld() {
        com.mh.shortx.model.bean.common.FeedsDataBean oldBean = new com.mh.shortx.model.bean.common.FeedsDataBean();
        oldBean.setId(this.getId());
        oldBean.setAvatar(this.getAvatar());
        oldBean.setContent(this.getContent());
        oldBean.setExtend(this.getExtend());
        oldBean.setH(this.getH());
        oldBean.setIcon(this.getIcon());
        oldBean.setTime(this.getTime());
        oldBean.setTitle(this.getTitle());
        oldBean.setType(this.getType());
        oldBean.setUname(this.getUname());
        oldBean.setW(this.getW());

        return oldBean;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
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

    public void setType(int type) {
        this.type = type;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setW(int w) {
        this.w = w;
    }
}
