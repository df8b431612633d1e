/*
 * Handles page selection in the daily pager. It picks the background slide direction, updates the
 * position indicator, sets the fragment's current feed and texts, and starts a lookup of the
 * favourite state.
 */
package com.mh.shortx.ui.fragment.recommend;

import android.support.v4.view.ViewPager;

import com.mh.shortx.common.widget.pager.view.FrescoBackgroundSwitcherView;

class DailyPageListener implements ViewPager.OnPageChangeListener {
    private int currentPosition;
    final DailyFragment fragment;

    DailyPageListener(DailyFragment fragment) {
        this.fragment = fragment;
        // Starting at -1 makes the first selection of page 0 count as a forward move, so the
        // background slides LEFT.
        currentPosition = -1;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        FrescoBackgroundSwitcherView.SlideDirection direction = null;
        if (position != currentPosition) {
            if (position > currentPosition) {
                direction = FrescoBackgroundSwitcherView.SlideDirection.LEFT;
            } else if (position < currentPosition) {
                direction = FrescoBackgroundSwitcherView.SlideDirection.RIGHT;
            }
        }
        // Runs before currentPosition is updated, so the indicator gets both the new and the old
        // index. Reselecting the same page, as refreshFeeds can do, leaves the direction null.
        fragment.itemsCountView.updateIndex(position, currentPosition, fragment.feeds.size());
        currentPosition = position;
        // feeds must not be empty here, since its size is the modulus: position 5 with 3 feeds
        // picks index 2.
        fragment.currentFeed = fragment.feeds.get(position % fragment.feeds.size());

        fragment.backgroundSwitcher.loadImage(fragment.currentFeed.getIcon(), direction);
        fragment.titleView.setText("    " + fragment.currentFeed.getTitle());
        fragment.contentView.setText("    " + fragment.currentFeed.getNote());

        new FavorToggleTask(this).execute(fragment.currentFeed);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
