/*
 * Click handler for the close control, installed by NativeAdView.bindDislike, that opens the ad's
 * dislike dialog. DislikeCallback then handles the user's choice, and when no dialog exists the
 * click is ignored.
 */
package com.mh.shortx.ad.view;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;

class DislikeClickListener implements View.OnClickListener {
    final NativeAdView adView;
    final TTAdDislike dislikeDialog;

    DislikeClickListener(NativeAdView adView, TTAdDislike dislikeDialog) {
        this.adView = adView;
        this.dislikeDialog = dislikeDialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dislikeDialog != null) {
            this.dislikeDialog.showDislikeDialog();
        }
    }
}
