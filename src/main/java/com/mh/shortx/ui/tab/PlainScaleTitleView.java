package com.mh.shortx.ui.tab;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * A title view that grows while its tab is entered and shrinks on leave, scaling between 1.0 and
 * the adapter's scale. Its text is fake-bold only while selected, and color fading comes from the
 * superclass.
 */
class PlainScaleTitleView extends ColorTransitionPagerTitleView {
    final PlainScaleNavAdapter adapter;

    PlainScaleTitleView(PlainScaleNavAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    public void onEnter(int index, int totalCount, float leftPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, leftPercent, leftToRight);
        // leftPercent runs from 0 to 1. With scale 1.05, halfway in (0.5) gives 1.0 + 0.05 × 0.5 =
        // 1.025.
        float scale = 1.0f + (adapter.scale - 1.0f) * leftPercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onLeave(int index, int totalCount, float leftPercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leftPercent, leftToRight);
        // Mirrors onEnter: at leftPercent 0 the title stays at 1.05, and at 1 it is back to 1.0.
        float scale = adapter.scale - (adapter.scale - 1.0f) * leftPercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        getPaint().setFakeBoldText(false);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        getPaint().setFakeBoldText(true);
    }
}
