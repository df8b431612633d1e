/*
 * Pager listener that passes every scroll, state and selection event to the indicator of the
 * DataMultipleFragment that created it, so the tabs follow swipes. Page selections also stop Jzvd
 * video players.
 */
package com.mh.shortx.ui.base.fragment;

import android.os.Build;
import android.support.v4.view.ViewPager;

import cn.jzvd.Jzvd;

class MultipleDataPageListener implements ViewPager.OnPageChangeListener {
    /**
     * Reads fragment.indicator on each callback instead of keeping its own copy, so it always uses
     * the field's current value.
     */
    final DataMultipleFragment fragment;

    MultipleDataPageListener(DataMultipleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        fragment.indicator.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        fragment.indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        fragment.indicator.onPageSelected(position);

        // Jzvd.releaseAllVideos() is called on every page selection, but only on API 16 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Jzvd.releaseAllVideos();
        }
    }
}
