/*
 * Holds one host and one script string, which Gson maps from the JSON keys host and js. The model
 * is valid only when both are non-empty.
 */
package com.mh.shortx.module.bean.web;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import smo.edian.libs.base.bean.common.BaseBean;

public class InjectJsModel extends BaseBean {

    /**
     * The SerializedName keys pin the JSON names, so renaming a field does not change which key it
     * reads.
     */
    @SerializedName("host")
    private String host;
    @SerializedName("js")
    private String js;

    public InjectJsModel() {
    }

    public InjectJsModel(String host, String js) {
        this.host = host;
        this.js = js;
    }

    public String getHost() {
        return host;
    }

    public String getJs() {
        return js;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setJs(String js) {
        this.js = js;
    }

    @Override
    public boolean isValid() {
        // A null or empty value in either field fails.
        return !TextUtils.isEmpty(js) && !TextUtils.isEmpty(host);
    }

    @Override
    public String toString() {
        return "InjectJsModel{" +
                "host='" + host + '\'' +
                ", js='" + js + '\'' +
                '}';
    }
}
