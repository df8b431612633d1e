/*
 * Holds one essay item: title, icon, author name and avatar, content and time. A copy constructor
 * reads these from the common-package EssayDataBean, and getOld writes them into a common-package
 * FeedsDataBean. getIcon unwraps a store.sogou.com link to the address in its url parameter.
 * isValid checks only that title is set.
 */
package com.mh.shortx.model.bean.app;

import android.net.Uri;
import android.text.TextUtils;

import com.mh.shortx.model.bean.BaseActionBean;

public class EssayDataBean extends BaseActionBean {
    private String title;
    private String icon;
    private String avatar;

    private String content;
    private long time;
    private String uname;

    public EssayDataBean() {
    }

    public EssayDataBean(com.mh.shortx.model.bean.common.EssayDataBean old) {
        // A null source leaves every field at its default, so isValid returns false.
        if (old == null) return;

        this.setId(old.getId());
        this.setAvatar(old.getAvatar());
        this.setContent(old.getContent());
        this.setIcon(old.getIcon());
        this.setTime(old.getTime());
        this.setTitle(old.getTitle());
        this.setUname(old.getUname());
    }

    public EssayDataBean(long id, String title, String urlStr, String content) {
        super();
        this.setId(id);
        this.title = title;
        this.icon = urlStr;
        this.content = content;

        // Time here is in milliseconds; the author name and avatar are fixed defaults for this
        // constructor.
        this.time = System.currentTimeMillis();
        this.uname = "暖心美文";
        this.avatar = "https://tvax4.sinaimg.cn/crop.6.0.628.628.180/8ec15587ly8fngc9ha06xj20hs0hg0t2.jpg";
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        if (this.icon != null && icon.contains("store.sogou.com")) {
            // icon为store.sogou.com的地址时, 取出其中url参数的地址
            Uri uri = Uri.parse(icon);
            String url = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(url)) {
                // The field itself is overwritten, so later reads and getOld see the unwrapped
                // address. For example, a link whose url parameter is A returns A from then on. If
                // the parameter is missing or empty, the icon is kept as it is.
                this.icon = url;
            }
        }
        return this.icon;
    }

    /**
     * Copies into a common FeedsDataBean, not an essay bean; it goes through getIcon, so any
     * unwrapping happens first.
     */
    public com.mh.shortx.model.bean.common.FeedsDataBean getOld() {
        com.mh.shortx.model.bean.common.FeedsDataBean oldBean = new com.mh.shortx.model.bean.common.FeedsDataBean();
        oldBean.setId(this.getId());
        oldBean.setAvatar(this.getAvatar());
        oldBean.setContent(this.getContent());
        oldBean.setIcon(this.getIcon());
        oldBean.setTime(this.getTime());
        oldBean.setTitle(this.getTitle());
        oldBean.setUname(this.getUname());
        return oldBean;
    }

    @Override
    public String getActionUrl(int src) {
        // For example, id 42 and src 3 give "/essay/42?source=android&position=3".
        return "/essay/" + getId() + "?source=android&position=" + src;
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
}
