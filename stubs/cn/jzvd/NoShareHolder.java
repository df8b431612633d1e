/*
 * Stand-in for the maker's share holders of JiaoZiVideoPlayer: for a screen that can't share, the
 * player shows no share button.
 */
package cn.jzvd;

public class NoShareHolder extends ShareHolder {

    @Override
    protected boolean canShare() {
        return false;
    }

    @Override
    protected void onShare(JzvdStdEx player) {
    }
}
