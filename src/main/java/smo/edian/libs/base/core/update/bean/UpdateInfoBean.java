/*
 * A parsed update bean with getters only; isValid requires a positive ver and a non-empty url, and
 * UpdateChecker also requires ver to be above the current version.
 */
package smo.edian.libs.base.core.update.bean;

import android.text.TextUtils;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * A newer version of the app: its version code and name, what changed and the apk's url.
 */
public class UpdateInfoBean extends BaseBean {

    private int ver;
    private String name;
    private String desc;
    private String url;

    public int getVer() {
        return ver;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean isValid() {
        // The name and desc are not checked here.
        return ver > 0 && !TextUtils.isEmpty(url);
    }
}
