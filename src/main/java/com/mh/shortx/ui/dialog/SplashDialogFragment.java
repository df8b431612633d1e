/*
 * Shows one promotional image in a dialog, sized by the bean's aspect ratio and loaded through
 * FrescoLoader. showSplashDialog validates the ImageBean and passes it as the Serializable
 * argument "data". onCreateView inflates the layout and binds the image and close views once per
 * view. onViewCreated reads the argument back, tags the image, sets its ratio and starts loading.
 * Outside taps are ignored, so only the close button or a tap on the image ends it.
 */
package com.mh.shortx.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mh.shortx.util.FrescoLoader;
import com.mh.xqyluf.R;

import smo.edian.libs.base.bean.common.ImageBean;
import smo.edian.libs.base.core.click.ItemClickHelper;
import smo.edian.libs.base.core.log.Logger2;

/**
 * Image popup that dismisses itself when its ImageBean argument is missing or invalid. Tapping the
 * image forwards the click to ItemClickHelper with the URL stored in the view tag.
 */
public class SplashDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Set by bindViews and nulled in onDestroyView, so it is only usable while the view exists.
     */
    protected SimpleDraweeView iconView;
    protected View mView;

    private ImageBean getImageBean() {
        if (getArguments() == null) return null;
        ImageBean imageBean = null;
        try {
            // A missing argument or a failed cast both return null, which onViewCreated treats as
            // invalid.
            imageBean = (ImageBean) getArguments().getSerializable("data");
        } catch (Exception ignored) {
        }
        return imageBean;
    }

    protected void bindViews(View parent) {
        iconView = parent.findViewById(R.id.icon);
        iconView.setOnClickListener(this);
        parent.findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismissAllowingStateLoss();
                break;
            case R.id.icon:
                // The shared listener receives the image view itself and runs before the dialog
                // closes.
                ItemClickHelper.getInstance().getClickListener().onClick(v);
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
        // Outside taps do not close the dialog; the close button or a tap on the image does.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.dialog_splash, container);
            // Binding happens only when a new view is inflated, so a reused view is not bound
            // twice.
            bindViews(mView);
        }
        return mView;
    }

    @Override
    public void onDestroyView() {
        iconView = null;
        mView = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ImageBean imageBean = getImageBean();
        Logger2.log(this, "onViewCreated:" + imageBean);
        if (imageBean == null || !imageBean.isValid()) {
            dismissAllowingStateLoss();
        } else {
            iconView.setTag(R.id.url, imageBean.getUrl());
            // The ratio is width over height, with a floor of 0.6. For example, 300 wide by 600
            // high falls below the floor and gets 0.6, while 800 by 400 gives 2. A missing or zero
            // dimension also gets 0.6.
            if (imageBean.getW() > 0 && imageBean.getH() > 0) {
                iconView.setAspectRatio(Math.max(0.6f, imageBean.getW() / imageBean.getH()));
            } else {
                iconView.setAspectRatio(0.6f);
            }
            FrescoLoader.loadImage(iconView, imageBean.getIcon());
        }
    }

    public static void showSplashDialog(FragmentManager fm, ImageBean imageBean) {
        if (fm == null) return;
        if (imageBean == null || !imageBean.isValid()) return;
        Logger2.log("SplashDialogFragment", "" + imageBean);
        SplashDialogFragment splashDialogFragment = new SplashDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", imageBean);
        splashDialogFragment.setArguments(bundle);
        splashDialogFragment.show(fm, "splash_dialog");
    }
}
