/*
 * Holds one post-like record parsed from a JSON object: text content, author name, image strings,
 * a time value and favs, likes and shares counts, with the id kept through BaseModel.
 */
package com.mh.shortx.common.model;

import cn.adraw.framework.library.model.BaseModel;

import org.json.JSONObject;

public class SaidDataModel extends BaseModel {

    public long time;

    public String content;

    public String icon;

    public String username;

    public String avatar;

    public int p_w;
    public int p_h;

    public int favs;

    public int likes;

    public int shares;

    /**
     * A record is valid only with a positive id, so a JSON object without "id" (read as -1) is
     * rejected.
     */
    @Override
    public boolean isValid() {
        return getId() > 0;
    }


    public SaidDataModel() {

    }

    public SaidDataModel(JSONObject jsonObject) {
        // Null input leaves every field at its Java default.
        if (jsonObject == null) {
            return;
        }

        setId(jsonObject.optLong("id", -1));
        this.time = jsonObject.optLong("time", 0);
        this.content = jsonObject.optString("content", "");
        this.icon = jsonObject.optString("icon", "");
        this.username = jsonObject.optString("username", "");
        this.avatar = jsonObject.optString("avatar", "");
        this.p_w = jsonObject.optInt("p_w", 0);
        this.p_h = jsonObject.optInt("p_h", 0);
        this.favs = jsonObject.optInt("favs", 0);
        this.likes = jsonObject.optInt("likes", 0);
        this.shares = jsonObject.optInt("shares", 0);
    }
}
