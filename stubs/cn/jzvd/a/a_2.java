/*
 * Stand-in for the maker's share holders of JiaoZiVideoPlayer (cn.jzvd.a): what the player's share
 * button does. Written from its callers in this app.
 */
package cn.jzvd.a;

import cn.jzvd.JzvdStdEx;

public abstract class a_2 {

    /**
     * Binds the player's share button to this holder.
     */
    public void a(JzvdStdEx player, Object extra) {
        player.setOnShareClickListener(canShare() ? v -> onShare(player) : null);
    }

    protected abstract boolean canShare();

    protected abstract void onShare(JzvdStdEx player);
}
