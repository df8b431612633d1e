/*
 * Stand-in for the maker's share holders of JiaoZiVideoPlayer (cn.jzvd.a): for a screen that can't
 * share, the player shows no share button.
 */
package cn.jzvd.a;

import cn.jzvd.JzvdStdEx;

public class c_2 extends a_2 {

    @Override
    protected boolean canShare() {
        return false;
    }

    @Override
    protected void onShare(JzvdStdEx player) {
    }
}
