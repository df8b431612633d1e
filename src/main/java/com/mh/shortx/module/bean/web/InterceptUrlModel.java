/*
 * Holds a host plus an optional type and content, which Gson reads from the JSON keys host, type
 * and content. Only the host decides validity. The three constructors fill the fields from the
 * left and leave the rest null.
 */
package com.mh.shortx.module.bean.web;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import smo.edian.libs.base.bean.common.BaseBean;

public class InterceptUrlModel extends BaseBean {

    @SerializedName("host")
    private String host;
    @SerializedName("type")
    private String type;
    @SerializedName("content")
    private String content;

    public InterceptUrlModel() {
    }

    public InterceptUrlModel(String host) {
        this.host = host;
    }

    /**
     * The two-argument form sets host and content and leaves type null.
     */
    public InterceptUrlModel(String host, String content) {
        this.host = host;
        this.content = content;
    }

    public InterceptUrlModel(String host, String type, String content) {
        this.host = host;
        this.type = type;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getHost() {
        return host;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean isValid() {
        // Type and content may be null or empty, so a model with only a host still passes.
        return !TextUtils.isEmpty(host);
    }

    @Override
    public String toString() {
        return "InterceptUrlModel{" +
                "host='" + host + '\'' +
                ", type='" + type + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
