/*
 * Lays out a native ad with up to three images. It fills the drawee views in order from the ad's
 * image list, sizes each by its own image's aspect ratio, then hands the text, button and click
 * setup to the base class.
 */
package com.mh.shortx.ad.view;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mh.xqyluf.R;

public class ThreePicAdView extends NativeAdView {

    /**
     * The three slots match icon1, icon2 and icon3 in the layout.
     */
    public SimpleDraweeView[] icons = {null, null, null};

    public ThreePicAdView(Context context, ViewGroup parent) {
        super(context, parent);
        this.icons[0] = this.view.findViewById(R.id.icon1);
        this.icons[1] = this.view.findViewById(R.id.icon2);
        this.icons[2] = this.view.findViewById(R.id.icon3);
    }

    @Override
    int getLayoutId() {
        return R.layout.ac_item_base_group_pic;
    }

    @Override
    public void bindAd(Context context, TTNativeAd ad) {

        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            // The loop is capped at three, so extra images are ignored. With two images, only the
            // first two views are set and the third keeps whatever it showed before.
            int count = (3 <= ad.getImageList().size()) ? 3 : ad.getImageList().size();
            for(int i = 0 ; i < count; i++){
                TTImage image = ad.getImageList().get(i);
                // Each invalid entry is skipped on its own, so a gap can appear between filled
                // views.
                if(image != null && image.isValid()){
                    float aspectRatio = (float)image.getWidth() / (float)image.getHeight();
                    this.icons[i].setAspectRatio(aspectRatio);
                    this.icons[i].setImageURI(Uri.parse(image.getImageUrl()));
                }
            }

        }
        // Runs whether or not any image was loaded.
        super.bindAd(context, ad);
    }
}
