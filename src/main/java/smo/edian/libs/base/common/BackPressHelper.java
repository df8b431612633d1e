/*
 * Compares each press with the time kept from the last press that did not exit; because that time
 * starts at 0, the first press never exits.
 */
package smo.edian.libs.base.common;

/**
 * Back pressed twice within two seconds exits; the caller shows its own hint on the first.
 */
public class BackPressHelper {

    private long lastPress;

    public boolean canExit() {
        long now = System.currentTimeMillis();
        if (now - lastPress < 2000) return true;
        lastPress = now;
        return false;
    }
}
