/*
 * Base activity for post screens that play videos and share content through the Umeng share API.
 * startShare uses a default share bean when it gets none or an invalid one. It then opens a share
 * sheet when no platform is given, or shares straight to the given platform. The lifecycle
 * overrides release Umeng on destroy, stop every Jzvd video on pause, let the video player handle
 * back first, and pass activity results on to Umeng.
 */
package com.mh.shortx.ui.posts.base;

import android.content.Intent;
import android.os.Build;

import cn.jzvd.Jzvd;

import com.mh.shortx.common.util.AppUtils;
import com.mh.shortx.share.ShareStarter;
import com.mh.shortx.util.ShareHelper;
import com.mh.shortx.module.bean.share.ShareBean;
import com.mh.shortx.ui.dialog.ShareBottomSheetDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import smo.edian.libs.base.activity.BaseActivity;

/**
 * 基础帖子视频Activity，共有帖子操作等
 */

public abstract class BasePostsMultipleActivity extends BaseActivity implements ShareStarter {
    @Override
    public boolean startShare(final SHARE_MEDIA media, ShareBean shareBean) {
        if (shareBean == null || !shareBean.isValid()) {
            shareBean = AppUtils.buildShareBean();
        }
        if (media == null) {
            /*分享列表框*/
            new ShareBottomSheetDialog(activity).showShare(shareBean);
        } else {
            /*分享特定类型*/
            ShareHelper.share(activity, media, shareBean);
        }
        // Always returns false, whether the sheet was shown or a platform was picked.
        return false;
    }

    @Override
    public boolean startShare(SHARE_MEDIA media) {
        // A null bean makes the other overload build the default one.
        return startShare(media, null);
    }

    @Override
    public void onDestroy() {
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The video calls run only on API level 16 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // When the player takes the back press, the activity stays open.
            if (Jzvd.backPress()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng receives every activity result so it can finish share flows that come back through
        // an activity result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
