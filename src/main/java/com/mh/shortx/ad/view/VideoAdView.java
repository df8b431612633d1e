/*
 * Lays out a video native ad. It puts the SDK-provided ad view into the layout's video container
 * and then runs the base binding for text, button and clicks.
 */
package com.mh.shortx.ad.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.mh.xqyluf.R;

public class VideoAdView extends NativeAdView {

    public ViewGroup videoContainer = null;

    @Override
    int getLayoutId() {
        return R.layout.ac_item_base_video;
    }

    public VideoAdView(Context context, ViewGroup parent) {
        super(context, parent);
        this.videoContainer = this.view.findViewById(R.id.video);
    }

    @Override
    public void bindAd(Context context, TTNativeAd ad) {
        //显示广告提供的视图
        if (videoContainer != null) {
            View videoView = ad.getAdView();
            if (videoView != null) {
                // A view can have only one parent, so the ad view is detached from any earlier
                // container first. Errors from clearing that old parent are ignored.
                if(videoView.getParent() != null){
                    try{
                        ((ViewGroup) videoView.getParent()).removeAllViews();
                    }catch (Exception e) {
                    }
                }

                // The container is emptied so that only this ad's view remains in it.
                this.videoContainer.removeAllViews();
                this.videoContainer.addView(videoView);
            }
        }
        super.bindAd(context, ad);
    }
}
