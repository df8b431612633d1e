/*
 * Stand-in for the maker's share holders of JiaoZiVideoPlayer (cn.jzvd.a): shares the playing post
 * through the screen that can share.
 */
package cn.jzvd.a;

import com.mh.shortx.module.bean.share.ShareBean;
import com.mh.shortx.share.ShareStarter;

import cn.jzvd.JzvdStdEx;

public class b_2 extends a_2 {

    private final ShareStarter starter;
    private ShareBean shareBean;

    public b_2(ShareStarter starter) {
        this.starter = starter;
    }

    /**
     * Sets what the share button shares.
     */
    public void a(ShareBean shareBean) {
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
