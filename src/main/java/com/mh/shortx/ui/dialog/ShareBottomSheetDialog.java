/*
 * Bottom-sheet share panel in which five buttons each map to a SHARE_MEDIA target and pass the
 * current ShareBean to ShareHelper. The close button, or any other click, only dismisses. Open it
 * with showShare so the bean is set before the sheet appears. A missing or invalid bean is
 * replaced by AppUtils.buildShareBean at click time, and the replacement stays in the field for
 * later shares.
 */
package com.mh.shortx.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.mh.shortx.common.util.AppUtils;
import com.mh.shortx.util.ShareHelper;
import com.mh.shortx.module.bean.share.ShareBean;
import com.mh.xqyluf.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import smo.edian.libs.base.app.ActivityStack;

public class ShareBottomSheetDialog extends BottomSheetDialog implements View.OnClickListener {


    private ShareBean shareBean;

    public ShareBottomSheetDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        // The content view is set in the constructor, so the button views exist before the first
        // show.
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.dialog_share);
        // Outside taps do not close the sheet; the close button or a share button does.
        setCanceledOnTouchOutside(false);
        int[] ids = new int[]{R.id.id_share_close, R.id.id_share_wx_quan, R.id.id_share_wx
                , R.id.id_share_sina, R.id.id_share_qq, R.id.id_share_qzone};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Each media case shares before dismissing; the default case handles the close button.
        switch (v.getId()) {
            case R.id.id_share_qq:
                shareTo(SHARE_MEDIA.QQ);
                dismiss();
                break;
            case R.id.id_share_qzone:
                shareTo(SHARE_MEDIA.QZONE);
                dismiss();
                break;
            case R.id.id_share_sina:
                shareTo(SHARE_MEDIA.SINA);
                dismiss();
                break;
            case R.id.id_share_wx:
                shareTo(SHARE_MEDIA.WEIXIN);
                dismiss();
                break;
            case R.id.id_share_wx_quan:
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }

    private void shareTo(SHARE_MEDIA mediaType) {
        Activity activity;
        // When the dialog's context is not an Activity, the top of ActivityStack is used. If no
        // activity is found, the share is skipped silently, but onClick still dismisses.
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        } else {
            activity = ActivityStack.getInstance().getTopActivity();
        }
        if (activity == null) return;
        if (shareBean == null || !shareBean.isValid()) {
            shareBean = AppUtils.buildShareBean();
        }
        ShareHelper.share(activity, mediaType, shareBean);
    }

    public void showShare(ShareBean shareBean) {
        this.shareBean = shareBean;
        super.show();
    }
}
