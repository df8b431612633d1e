/*
 * Forwards each ViewPager scroll-state, scroll and selection event to the activity's
 * MagicIndicator, so the tab strip follows swipes as well as taps. Selecting a new page also stops
 * every Jzvd video, so playback from the previous tab does not continue off screen.
 */
package com.mh.shortx.ui.favor;

import android.os.Build;
import android.support.v4.view.ViewPager;

import cn.jzvd.Jzvd;

class FavorPageChangeListener implements ViewPager.OnPageChangeListener {

    final FavorActivity activity;

    FavorPageChangeListener(FavorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        activity.magicIndicator.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        activity.magicIndicator.onPageSelected(position);
        // Video release runs only on API 16 and above; on older versions a page change just
        // updates the indicator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Jzvd.releaseAllVideos();
        }
    }
}
