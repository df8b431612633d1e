/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: a tab
 * strip of titles with a line indicator that follows a ViewPager. Written from its callers here.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * Where a title lies in the strip: its bounds and its text's.
 */
public class PositionData {
    public int left;
    public int right;
    public int contentLeft;
    public int contentRight;

    public int width() {
        return right - left;
    }
}
