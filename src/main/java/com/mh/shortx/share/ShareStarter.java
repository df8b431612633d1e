/*
 * Defines how a share to a given platform is started, either with explicit share content or
 * without it. Each call returns a boolean result.
 */
package com.mh.shortx.share;

import com.mh.shortx.module.bean.share.ShareBean;
import com.umeng.socialize.bean.SHARE_MEDIA;

public interface ShareStarter {

    boolean startShare(SHARE_MEDIA platform, ShareBean shareBean);

    boolean startShare(SHARE_MEDIA platform);
}
