/*
 * An image item with its link and its width and height as floats; only the icon decides whether it
 * is valid.
 */
package smo.edian.libs.base.bean.common;

import android.text.TextUtils;

/**
 * An image with the url it opens and its size.
 */
public class ImageBean extends BaseBean {

    private String icon;
    private String url;
    private float w;
    private float h;

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public float getW() {
        return w;
    }

    public float getH() {
        return h;
    }

    @Override
    public boolean isValid() {
        // A missing url or a zero size still passes; only a null or empty icon fails.
        return !TextUtils.isEmpty(icon);
    }
}
