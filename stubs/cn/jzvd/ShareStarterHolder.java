/*
 * Stand-in for the maker's share holders of JiaoZiVideoPlayer: shares the playing post through the
 * screen that can share.
 */
package cn.jzvd;

import com.mh.shortx.module.bean.share.ShareBean;
import com.mh.shortx.share.ShareStarter;

public class ShareStarterHolder extends ShareHolder {

    private final ShareStarter starter;
    private ShareBean shareBean;

    public ShareStarterHolder(ShareStarter starter) {
        this.starter = starter;
    }

    /**
     * Sets what the share button shares.
     */
    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    protected boolean canShare() {
        return starter != null;
    }

    @Override
    protected void onShare(JzvdStdEx player) {
        starter.startShare(null, shareBean);
    }
}
