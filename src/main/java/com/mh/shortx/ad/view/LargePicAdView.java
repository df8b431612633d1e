/*
 * Lays out a native ad with one large image. It loads the first image of the ad into a drawee view
 * sized by that image's own width-to-height ratio, then lets the base class fill in the text, set
 * the button and register clicks.
 */
package com.mh.shortx.ad.view;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mh.xqyluf.R;

public class LargePicAdView extends NativeAdView {

    public SimpleDraweeView icon = null;

    public LargePicAdView(Context context, ViewGroup parent) {
        super(context, parent);
        this.icon = this.view.findViewById(R.id.icon);
    }

    @Override
    int getLayoutId() {
        return R.layout.ac_item_base_large_pic;
    }

    @Override
    public void bindAd(Context context, TTNativeAd ad) {
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            // A null or invalid image leaves the view empty, but the text is still bound. For
            // example, a 690x388 image gives a ratio of about 1.78.
            if(image != null && image.isValid()){
                float aspectRatio = (float)image.getWidth() / (float)image.getHeight();
                this.icon.setAspectRatio(aspectRatio);
                this.icon.setImageURI(Uri.parse(image.getImageUrl()));
            }
        }

        // Runs after the image step, so the base binding happens even when the ad has no image
        // list.
        super.bindAd(context, ad);
    }
}
