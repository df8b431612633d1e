/*
 * Holds the ad switch, the ad app id, a version and a map of slot ids, with lookups that give null
 * when the map or the key is missing.
 */
package com.mh.shortx.module.bean.config;

import android.text.TextUtils;

import java.util.HashMap;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * The ad config: whether ads show, the ad platform's app id, and the ad slot ids by key
 * ("platform" names the platform: "tt" for Pangle, else GDT).
 */
public class AdvConfigModel extends BaseBean {

    private boolean status;
    private String appid;
    private long ver;
    private HashMap<String, String> ids;

    public AdvConfigModel(boolean status, String appid, long ver, HashMap<String, String> ids) {
        this.status = status;
        this.appid = appid;
        this.ver = ver;
        this.ids = ids;
    }

    public boolean isStatus() {
        return status;
    }

    public String getAppid() {
        return appid;
    }

    public String getConfig(String key) {
        return ids == null ? null : ids.get(key);
    }

    /**
     * The night-mode id of a slot, kept under key + "_night".
     */
    public String getNightConfig(String key) {
        // For key "feed" this reads "feed_night"; with no such entry it returns null, not the day
        // id.
        return getConfig(key + "_night");
    }

    @Override
    public boolean isValid() {
        // Valid needs a non-empty app id and a map, even an empty one; status is not checked, so a
        // valid config may have ads switched off.
        return !TextUtils.isEmpty(appid) && ids != null;
    }

    @Override
    public String toString() {
        return "AdvConfigModel{status=" + status + ", appid='" + appid + "', ver=" + ver + ", ids=" + ids + '}';
    }
}
