/*
 * Resizes a Fresco drawee view to match the image it loads: once the final image arrives, the
 * view's aspect ratio becomes the image's width divided by its height. Failures and intermediate
 * images leave the view unchanged.
 */
package com.mh.shortx.util;

import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * 根据图片宽高比例 动态设置控件的宽高比例
 */
final class ImageAspectListener extends BaseControllerListener<ImageInfo> {
    final SimpleDraweeView imageView;

    ImageAspectListener(SimpleDraweeView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
        if (imageInfo == null) {
            return;
        }
        int originHeight = imageInfo.getHeight();
        int originWidth = imageInfo.getWidth();
        // Images 10 pixels or smaller on either side are skipped, which also keeps a zero height
        // out of the division; a 640 by 480 image gives a ratio of about 1.33.
        if (originWidth > 10 && originHeight > 10) {
            imageView.setAspectRatio((float) originWidth / originHeight);
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {

    }

    @Override
    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

    }

}
