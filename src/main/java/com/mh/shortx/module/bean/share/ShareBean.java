/*
 * Carries the fields of one share request: type, title, description, icon, url and media, plus an
 * optional app name and path. Constructors and setters store values with no checks. isValid
 * accepts the bean once it has a url or an icon, and isSupportLetApp tells whether both app fields
 * are filled.
 */
package com.mh.shortx.module.bean.share;

import android.text.TextUtils;

import smo.edian.libs.base.bean.common.BaseBean;

public class ShareBean extends BaseBean {

    private String type;//分享类型
    private String title;//分享标题
    private String description;//分享描述
    private String icon;//分享内容图片
    private String url;//分享链接地址
    /**
     * Only its setter fills media; no constructor takes it.
     */
    private String media;

    private String appname;//指定应用
    private String apppath;

    /**
     * True only when appname and apppath are both non-empty. TextUtils.isEmpty treats null and ""
     * alike, so either one missing gives false.
     */
    public boolean isSupportLetApp() {
        return !TextUtils.isEmpty(appname) && !TextUtils.isEmpty(apppath);
    }

    public ShareBean() {

    }

    public ShareBean(String type, String title, String description, String icon, String url) {
        this.type = type;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.url = url;
    }

    /**
     * Sets only the type; every other field stays null until it is set.
     */
    public ShareBean(String type) {
        this.type = type;
    }

    public String getAppname() {
        return appname;
    }

    public String getApppath() {
        return apppath;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getMedia() {
        return media;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setApppath(String apppath) {
        this.apppath = apppath;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean isValid() {
        // Either url or icon is enough, so a bean with an icon but no url, or the reverse, still
        // counts as valid. Title and description are not checked.
        return !TextUtils.isEmpty(getUrl()) || !TextUtils.isEmpty(getIcon());
    }

    @Override
    public String toString() {
        return "ShareBean{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", icon='" + icon + '\'' +
                ", url='" + url + '\'' +
                ", media='" + media + '\'' +
                ", appname='" + appname + '\'' +
                ", apppath='" + apppath + '\'' +
                '}';
    }
}
