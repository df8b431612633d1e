/*
 * Shrinks and fades ViewPager pages by their distance from the centred position. A page at
 * position 0 is full size and opaque, and a page one or more pages away sits at 0.8 scale and 0.5
 * alpha. The values are applied through the nineoldandroids ViewHelper.
 */
package com.mh.shortx.common.widget.pager;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    /**
     * These lower bounds are reached at an absolute position of 1 and held for every page farther
     * out.
     */
    private static final float minScale = 0.8f;
    private static final float minAlpha = 0.5f;


    @Override
    public void transformPage(View page, float position) {


        if (position < -1) {    // [-Infinity,-1)
            // This page is way off-screen to the left.
            com.nineoldandroids.view.ViewHelper.setAlpha(page,minAlpha);
            com.nineoldandroids.view.ViewHelper.setScaleX(page,minScale);
            com.nineoldandroids.view.ViewHelper.setScaleY(page,minScale);

        } else if (position <= 1) {    // [-1,1]

            // This is a linear blend. At position 0 both factors are 1. At ±0.5 the scale is 0.8 +
            // 0.2 × 0.5 = 0.9 and the alpha is 0.5 + 0.5 × 0.5 = 0.75. At ±1 they are 0.8 and 0.5.
            float scaleFactor = minScale + (1 - minScale) * (1 - Math.abs(position));
            float alphaFactor = minAlpha + (1 - minAlpha) * (1 - Math.abs(position));

            com.nineoldandroids.view.ViewHelper.setScaleX(page,scaleFactor);
            com.nineoldandroids.view.ViewHelper.setScaleY(page,scaleFactor);
            com.nineoldandroids.view.ViewHelper.setAlpha(page,alphaFactor);

        } else {    // (1,+Infinity]
            // This page is way off-screen to the right.
            com.nineoldandroids.view.ViewHelper.setAlpha(page,minAlpha);
            com.nineoldandroids.view.ViewHelper.setScaleX(page,minScale);
            com.nineoldandroids.view.ViewHelper.setScaleY(page,minScale);
        }


    }
}
