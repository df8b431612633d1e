/*
 * Pairs a config bean with its version number, and is serializable so it can be stored with the
 * bean.
 */
package com.mh.shortx.module.bean.config;

import java.io.Serializable;

import smo.edian.libs.base.bean.common.BaseBean;

/**
 * A config from the server with its version; the version is sent back to ask for changes only.
 */
public class ConfigModel<T extends BaseBean> implements Serializable {

    private static final long serialVersionUID = 1L;

    private long ver;
    private T config;

    public long getVer() {
        return ver;
    }

    public T getConfig() {
        return config;
    }

    public boolean isValid() {
        // Valid only when the config is present and its own isValid passes.
        return config != null && config.isValid();
    }
}
