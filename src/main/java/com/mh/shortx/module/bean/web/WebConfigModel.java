/*
 * Groups web settings parsed from JSON: inject entries, two lists of intercept entries under the
 * keys intercept and intercept_res, and a scheme string array. The getters return the stored lists
 * and array themselves, so changes made through them also change this bean.
 */
package com.mh.shortx.module.bean.web;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

import smo.edian.libs.base.bean.common.BaseBean;

public class WebConfigModel extends BaseBean {

    @SerializedName("inject")
    private List<InjectJsModel> inject;

    @SerializedName("intercept")
    private List<InterceptUrlModel> intercept;

    /**
     * Same element type as intercept, but kept in a separate list under its own key.
     */
    @SerializedName("intercept_res")
    private List<InterceptUrlModel> intercept_res;

    @SerializedName("scheme")
    private String[] scheme;

    public List<InjectJsModel> getInject() {
        return inject;
    }

    public List<InterceptUrlModel> getIntercept() {
        return intercept;
    }

    public List<InterceptUrlModel> getIntercept_res() {
        return intercept_res;
    }

    public String[] getScheme() {
        return scheme;
    }

    public void setInject(List<InjectJsModel> inject) {
        this.inject = inject;
    }

    public void setIntercept(List<InterceptUrlModel> intercept) {
        this.intercept = intercept;
    }

    public void setIntercept_res(List<InterceptUrlModel> intercept_res) {
        this.intercept_res = intercept_res;
    }

    public void setScheme(String[] scheme) {
        this.scheme = scheme;
    }

    @Override
    public String toString() {
        // Arrays.toString is used for scheme because an array's own toString prints only its type
        // and hash, while the lists print their elements.
        return "WebConfigModel{" +
                "inject=" + inject +
                ", intercept=" + intercept +
                ", intercept_res=" + intercept_res +
                ", scheme=" + Arrays.toString(scheme) +
                '}';
    }
}
