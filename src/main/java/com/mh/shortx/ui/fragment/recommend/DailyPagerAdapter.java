/*
 * Builds one image page per daily feed, reusing views from a small pool that destroyItem fills and
 * instantiateItem drains. The page count follows the fragment's feeds list.
 */
package com.mh.shortx.ui.fragment.recommend;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mh.shortx.module.bean.posts.DailyFeedsBean;

import java.util.ArrayList;
import java.util.List;

class DailyPagerAdapter extends PagerAdapter {
    final DailyFragment fragment;

    /**
     * Holds at most four detached page views, and each one keeps its ItemHolder in its tag.
     */
    private List<View> recycledViews;

    DailyPagerAdapter(DailyFragment fragment) {
        this.recycledViews = new ArrayList<>();
        this.fragment = fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Once four views are pooled, further destroyed views are only removed from the container
        // and not kept.
        if (recycledViews.size() < 4) {
            recycledViews.add((View) object);
        }
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return fragment.feeds.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        ItemHolder holder;
        // An empty pool creates a new image view. Otherwise the first pooled view is taken and its
        // holder is read back from the tag.
        if (recycledViews.size() < 1) {
            holder = new ItemHolder(new SimpleDraweeView(fragment.activity));
            view = holder.image;
            view.setTag(holder);
        } else {
            view = recycledViews.remove(0);
            holder = (ItemHolder) view.getTag();
        }

        DailyFeedsBean feed = fragment.feeds.get(position);
        // A null feed or an empty icon URL clears the image a reused view may still show.
        if (feed != null && !TextUtils.isEmpty(feed.getIcon())) {
            holder.image.setImageURI(Uri.parse(feed.getIcon()));
        } else {
            holder.image.setImageURI((Uri) null);
        }
        // The height is WRAP_CONTENT, so the holder's aspect ratio sets it from the width.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    class ItemHolder {
        public SimpleDraweeView image;

        public ItemHolder(SimpleDraweeView image) {
            this.image = image;
            // Width over height is 1.625, so an image 1040 pixels wide is drawn 640 pixels tall.
            image.setAspectRatio(1.625f);
        }
    }
}
