/*
 * Registered by NativeAdView.bindAd, this listener only writes debug log entries with the ad
 * title. It logs clicks on the whole view, creative clicks on the action button, and impressions,
 * and changes no state.
 */
package com.mh.shortx.ad.view;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

import smo.edian.libs.base.core.log.Logger2;

class NativeAdInteractionListener implements TTNativeAd.AdInteractionListener {

    final NativeAdView adView;

    NativeAdInteractionListener(NativeAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        // A null ad is skipped because its title is read for the log message.
        if(null != ad){
            Logger2.debug(this, "广告" + ad.getTitle() + "被点击");
        }
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        if(null != ad){
            Logger2.debug(this, "广告" + ad.getTitle() + "被创意按钮被点击");
        }
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        if(null != ad){
            Logger2.debug(this, "广告" + ad.getTitle() + "展示");
        }
    }
}
