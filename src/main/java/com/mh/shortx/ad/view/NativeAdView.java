/*
 * Base class for native ad item layouts. The constructor inflates the subclass layout and looks up
 * the shared title, description, close and action button views, which every layout must contain or
 * bindAd will throw. bindAd fills in the text, sets the button label from the interaction type and
 * registers the ad for clicks, and subclasses load their media before calling it. bindDislike
 * connects the dislike dialog to the close control, and clearViews drops all view references,
 * after which binding again would fail.
 */
package com.mh.shortx.ad.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.mh.shortx.ad.DownloadStatusListener;
import com.mh.xqyluf.R;

import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.core.log.Logger2;

/**
 * 原生广告视图基类
 * 不同的样式对应不同的布局文件
 */
public abstract class NativeAdView {

    public View view;
    public TextView titleView; //广告标题控件
    public TextView descView; //广告描述控件
    public View closeView; //广告关闭控件
    public TextView actionButton; //广告操作按钮

    /**
     * This is called from the base constructor before subclass field initializers run, so
     * implementations must not depend on subclass fields.
     */
    @LayoutRes
    abstract int getLayoutId();

    public NativeAdView(Context context, ViewGroup parent) {
        // Passing false for attachToRoot keeps the parent's layout params but leaves attaching the
        // view to the caller.
        this.view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        this.titleView = this.view.findViewById(R.id.title);
        this.descView = this.view.findViewById(R.id.desc);
        this.closeView = this.view.findViewById(R.id.close);
        this.actionButton = this.view.findViewById(R.id.btn);
    }

    /**
     * 展示广告
     */
    public void bindAd(Context context, TTNativeAd ad) {
        this.titleView.setText(ad.getTitle());
        this.descView.setText(ad.getDescription());

        // Type 4 starts a download flow, type 5 shows a call label, types 2 and 3 show a details
        // label, and any other value hides the button and logs it.
        switch (ad.getInteractionType()) {
            case 4: //下载
                // The SDK gets an activity for the download only when the context is an Activity,
                // but the progress listener is attached either way.
                if (context != null && context instanceof Activity) {
                    ad.setActivityForDownloadApp((Activity) context);
                }
                // This listener later rewrites the button text as the download progresses,
                // replacing the initial label.
                ad.setDownloadListener(new DownloadStatusListener(this.actionButton));
                this.actionButton.setVisibility(View.VISIBLE);
                this.actionButton.setText("点击下载");
                break;
            case 5:
                this.actionButton.setVisibility(View.VISIBLE);
                this.actionButton.setText("立即拨打");
                break;
            case 3:
            case 2:
                this.actionButton.setVisibility(View.VISIBLE);
                this.actionButton.setText("查看详情");
                break;
            default://其他交互类型
                this.actionButton.setVisibility(View.GONE);
                Logger2.log(this, "交互类型异常");
                break;
        }

        // A tap anywhere on the root counts as a normal click, while the action button is reported
        // as a creative click.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(this.view);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(this.actionButton);

        //注册点击事件
        ad.registerViewForInteraction((ViewGroup) this.view, clickViews, creativeViews, this.closeView, new NativeAdInteractionListener(this));

    }

    /**
     * 绑定不喜欢弹窗
     */
    public void bindDislike(Context context, TTNativeAd ad) {
        // Only an Activity can host the dialog, so any other context leaves the close control
        // without a listener.
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        //使用默认dislike弹出样式
        TTAdDislike ttAdDislike = ad.getDislikeDialog((Activity) context);
        if (ttAdDislike != null) {
            ttAdDislike.setDislikeInteractionCallback(new DislikeCallback(this));
        }
        // The listener is set even when no dialog was returned; in that case it ignores clicks.
        this.closeView.setOnClickListener(new DislikeClickListener(this, ttAdDislike));
    }

    /**
     * 清除资源
     */
    public void clearViews() {
        // The object must not be bound again afterwards, because bindAd and bindDislike
        // dereference these fields.
        view = null;
        this.titleView = null;
        this.descView = null;
        this.closeView = null;
        this.actionButton = null;
    }
}
