/*
 * A parsed bean with getters only, so its fields are filled only by parsing; it keeps BaseBean's
 * isValid, which is always true.
 */
package smo.edian.libs.base.bean.banner;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * One banner page: its image and the url a tap opens.
 */
public class BannerItemBean extends BaseBean {

    private String icon;
    private String url;
    private String title;

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
