package com.mh.shortx.common.widget.pager;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    private static final float minScale = 0.8f;
    private static final float minAlpha = 0.5f;


    @Override
    public void transformPage(View page, float position) {


        // Pages more than one width away keep the minimum values, matching the ends of the middle
        // range.
        if (position < -1) {    // [-Infinity,-1)
            // This page is way off-screen to the left.
            e.e.c.a_2.a(page,minAlpha);
            e.e.c.a_2.g(page,minScale);
            e.e.c.a_2.h(page,minScale);

        } else if (position <= 1) {    // [-1,1]

            // Linear from full size at 0 to the minimum at ±1. Position 0.5 gives scale 0.9 and
            // alpha 0.75.
            float scaleFactor = minScale + (1 - minScale) * (1 - Math.abs(position));
            float alphaFactor = minAlpha + (1 - minAlpha) * (1 - Math.abs(position));

            e.e.c.a_2.g(page,scaleFactor);
            e.e.c.a_2.h(page,scaleFactor);
            e.e.c.a_2.a(page,alphaFactor);

        } else {    // (1,+Infinity]
            // This page is way off-screen to the right.
            e.e.c.a_2.a(page,minAlpha);
            e.e.c.a_2.g(page,minScale);
            e.e.c.a_2.h(page,minScale);
        }


    }
}
