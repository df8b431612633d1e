/*
 * Wraps a single load flag that is false unless it is given to the second constructor or set
 * through the setter.
 */
package com.mh.shortx.module.bean.gdt;

import smo.edian.libs.base.bean.common.BaseBean;

public class GdtNativeExpressBean extends BaseBean {

    private boolean load;

    public GdtNativeExpressBean() {
        this.load = false;
    }

    public boolean isLoad() {
        return load;
    }

    public void setLoad(boolean load) {
        this.load = load;
    }

    public GdtNativeExpressBean(boolean load) {

        this.load = load;
    }

    @Override
    public boolean isValid() {
        // Valid whatever the flag holds.
        return true;
    }
}
