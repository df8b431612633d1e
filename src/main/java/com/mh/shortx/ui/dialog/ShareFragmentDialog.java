/*
 * DialogFragment version of the share panel, pinned to the bottom edge at full screen width over a
 * transparent window background. showShareDialog refuses a null FragmentManager or an invalid
 * ShareBean; otherwise it stores the bean as the Serializable argument "data". At click time
 * shareTo reads that argument back, falls back to AppUtils.buildShareBean when it is missing or
 * invalid, and passes the bean to ShareHelper. Every click dismisses the dialog, after sharing for
 * the five media buttons.
 */
package com.mh.shortx.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.mh.shortx.common.util.AppUtils;
import com.mh.shortx.util.ShareHelper;
import com.mh.shortx.module.bean.share.ShareBean;
import com.mh.xqyluf.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import smo.edian.libs.base.app.ActivityStack;

public class ShareFragmentDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Cached root view: reused while non-null and cleared in onDestroyView, so a fresh view is
     * inflated after the old one is torn down.
     */
    protected View mView;

    private ShareBean getShareBean() {
        if (getArguments() == null) return null;
        ShareBean shareBean = null;
        // Returns null when there are no arguments or the stored value fails the cast; callers
        // treat null as a reason to use the fallback bean.
        try {
            shareBean = (ShareBean) getArguments().getSerializable("data");
        } catch (Exception ignored) {
        }
        return shareBean;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_share_qq:
                shareTo(SHARE_MEDIA.QQ);
                // dismissAllowingStateLoss avoids the IllegalStateException that dismiss would
                // throw if the click lands after the host has saved its state.
                dismissAllowingStateLoss();
                break;
            case R.id.id_share_qzone:
                shareTo(SHARE_MEDIA.QZONE);
                dismissAllowingStateLoss();
                break;
            case R.id.id_share_sina:
                shareTo(SHARE_MEDIA.SINA);
                dismissAllowingStateLoss();
                break;
            case R.id.id_share_wx:
                shareTo(SHARE_MEDIA.WEIXIN);
                dismissAllowingStateLoss();
                break;
            case R.id.id_share_wx_quan:
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                dismissAllowingStateLoss();
                break;
            default:
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CommonFragmentDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Unlike the splash and consent dialogs, this one closes on an outside tap.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.dialog_share, container);
        }
        // Listeners are rebound on every call, including when the cached view is reused.
        int[] ids = new int[]{R.id.id_share_close, R.id.id_share_wx_quan, R.id.id_share_wx
                , R.id.id_share_sina, R.id.id_share_qq, R.id.id_share_qzone};
        for (int id : ids) {
            mView.findViewById(id).setOnClickListener(this);
        }
        return mView;
    }

    @Override
    public void onDestroyView() {
        mView = null;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied in onStart because the dialog and its window exist by
        // then. The width is the full display width in pixels and the height wraps the layout.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    private void shareTo(SHARE_MEDIA mediaType) {
        Activity activity;
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        } else {
            activity = ActivityStack.getInstance().getTopActivity();
        }
        if (activity == null) return;
        ShareBean shareBean = getShareBean();
        if (shareBean == null || !shareBean.isValid()) {
            shareBean = AppUtils.buildShareBean();
        }
        ShareHelper.share(activity, mediaType, shareBean);
    }

    public static void showShareDialog(FragmentManager fm, ShareBean shareBean) {
        if (fm == null) return;
        // Invalid beans are rejected here, so the fallback in shareTo only applies when the
        // argument cannot be read back.
        if (shareBean == null || !shareBean.isValid()) return;
        ShareFragmentDialog shareFragmentDialog = new ShareFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", shareBean);
        shareFragmentDialog.setArguments(bundle);
        shareFragmentDialog.show(fm, "share_dialog");
    }
}
