/*
 * Builds each ImageView the switcher swaps between: centre-cropped and wider than the screen by
 * slideOffset on both sides. Each view is shifted left by that offset so it stays centred and a
 * slide of up to slideOffset does not pull its edge into view. It reads slideWidth and slideOffset
 * from the switcher, so they must be computed before setFactory.
 */
package com.mh.shortx.common.widget.pager.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class SwitcherViewFactory implements ViewSwitcher.ViewFactory {
    final FrescoBackgroundSwitcherView switcher;
    final Context context;
    SwitcherViewFactory(FrescoBackgroundSwitcherView switcher,Context context){
        this.switcher = switcher;
        this.context = context;
    }
    @Override
    public View makeView() {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The width includes slideOffset extra on each side of the screen width.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(switcher.slideWidth, FrameLayout.LayoutParams.MATCH_PARENT));
        // With a 1080px screen, a 1320px view shifted by -120px is centred, with 120px hidden on
        // each side.
        com.nineoldandroids.view.ViewHelper.setTranslationX(imageView,-switcher.slideOffset);
        return imageView;
    }
}
