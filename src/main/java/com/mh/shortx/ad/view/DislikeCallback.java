/*
 * Handles the dislike dialog result. When the user picks a reason, every child is removed from the
 * container holding the ad's root view, so any sibling views in that container go as well;
 * cancelling changes nothing.
 */
package com.mh.shortx.ad.view;

import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.TTAdDislike;

class DislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    final NativeAdView adView;

    DislikeCallback(NativeAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onSelected(int position, String value) {
        //用户选择不喜欢原因后，移除广告展示
        ViewParent view = this.adView.view.getParent();

        // The instanceof check already rejects null. The parent is null when the ad view was never
        // attached or has already been removed.
        if (view != null && view instanceof ViewGroup) {
            ((ViewGroup) view).removeAllViews();
        }
    }

    @Override
    public void onCancel() {
    }
}
