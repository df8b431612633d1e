/*
 * Default click handler: onViewClick claims no click, and release does nothing.
 */
package com.mh.shortx.widget.header.action;

import android.view.View;

/**
 * 页面操作事件的接口返回类
 */

public class ActionHandler {
    public boolean onViewClick(View view) {
        return false;
    }

    public void release() {

    }
}
