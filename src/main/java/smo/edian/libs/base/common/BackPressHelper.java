package smo.edian.libs.base.common;

import smo.edian.libs.base.util.ToastUtil;

/**
 * Back pressed twice within two seconds exits.
 */
public class BackPressHelper {

    private long lastPress;

    public boolean canExit() {
        long now = System.currentTimeMillis();
        if (now - lastPress < 2000) return true;
        lastPress = now;
        ToastUtil.show("再按一次退出");
        return false;
    }
}
