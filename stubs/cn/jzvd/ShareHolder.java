/*
 * Stand-in for the maker's share holders of JiaoZiVideoPlayer: what the player's share button does.
 * Written from its callers in this app.
 */
package cn.jzvd;

public abstract class ShareHolder {

    /**
     * Binds the player's share button to this holder.
     */
    public void bind(JzvdStdEx player, Object extra) {
        player.setOnShareClickListener(canShare() ? v -> onShare(player) : null);
    }

    protected abstract boolean canShare();

    protected abstract void onShare(JzvdStdEx player);
}
