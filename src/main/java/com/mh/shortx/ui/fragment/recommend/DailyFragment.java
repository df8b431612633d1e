/*
 * Shows a swipeable pager of daily feeds read from the cache, with a sliding background image,
 * title and note text, and copy, favourite and share buttons. The feeds list and the view fields
 * are package-private and shared. DailyPagerAdapter reads feeds to build pages, and
 * DailyPageListener sets currentFeed and updates the views when a page is selected. initViews must
 * run before loadData, which installs the adapter and listener and then fills feeds through
 * refreshFeeds.
 */
package com.mh.shortx.ui.fragment.recommend;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mh.shortx.common.widget.pager.SmoViewPager;
import com.mh.shortx.common.widget.pager.TouchEventView;
import com.mh.shortx.common.widget.pager.view.FrescoBackgroundSwitcherView;
import com.mh.shortx.common.widget.view.ItemsCountView;
import com.mh.shortx.cache.CacheManager;
import com.mh.shortx.ui.anim.LikeAnimation;
import com.mh.shortx.share.ShareStarter;
import com.mh.shortx.module.bean.posts.DailyFeedsBean;
import com.mh.shortx.common.util.AppUtils;
import com.mh.shortx.util.ShareHelper;
import com.mh.xqyluf.R;

import java.util.ArrayList;
import java.util.List;

import smo.edian.libs.base.fragment.BaseFragment;
import smo.edian.libs.base.util.ToastUtil;

public class DailyFragment extends BaseFragment implements View.OnClickListener {

    FrescoBackgroundSwitcherView backgroundSwitcher;
    SmoViewPager pager;
    TextView titleView, contentView;
    ItemsCountView itemsCountView;
    /**
     * Only DailyPageListener sets this, when a page is selected. It stays null until the first
     * selection, and onClick ignores taps while it is null.
     */
    DailyFeedsBean currentFeed;
    ImageView favorIcon;
    /**
     * Cleared and refilled in place rather than replaced, because the adapter and the listener
     * read this same list.
     */
    List<DailyFeedsBean> feeds;
    ViewPager.OnPageChangeListener pageListener;

    public DailyFragment() {
        feeds = new ArrayList<>();
        pageListener = new DailyPageListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_daily;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (favorIcon != null) {
            favorIcon.clearAnimation();
        }
    }

    @Override
    protected void loadData() {
        pager.setAdapter(new DailyPagerAdapter(this));
        pager.getPager().addOnPageChangeListener(pageListener);

        refreshFeeds();
    }

    @SuppressWarnings("unchecked")
    public void refreshFeeds() {
        ArrayList<DailyFeedsBean> data = (ArrayList<DailyFeedsBean>) CacheManager.getInstance().getCache("recommend_daily");
        // With no cached feeds, a single built-in entry is used instead. The list is therefore
        // never empty after this method, and the pager always has a page.
        if (data == null || data.size() < 1) {
            data = new ArrayList<>();
            DailyFeedsBean temp = new DailyFeedsBean();
            temp.setId(617L);
            temp.setTitle("Only a person who has faith in himself is able to be faithful to others.");
            temp.setNote("只有对自己有信心的人才会对他人守信。 ");
            temp.setIcon("http://cdn.iciba.com/news/word/big_20190921b.jpg");
            temp.setDate("2019-09-21");
            data.add(temp);
        }

        feeds.clear();
        feeds.addAll(data);

        // The adapter takes its count straight from feeds, so it must be notified after feeds
        // changes.
        pager.getPager().getAdapter().notifyDataSetChanged();
        // The listener is called directly for index 0, so the title, note, background and
        // favourite icon are filled without waiting for a swipe.
        if (feeds.size() > 0)
            pageListener.onPageSelected(0);
    }

    @Override
    protected void initViews(ViewGroup container, Bundle savedInstanceState) {
        backgroundSwitcher = mView.findViewById(R.id.bg_switcher_element);
        pager = mView.findViewById(R.id.viewPager);
        titleView = mView.findViewById(R.id.title);
        contentView = mView.findViewById(R.id.content);

        itemsCountView = mView.findViewById(R.id.items_count_view);
        TouchEventView touchEventView = mView.findViewById(R.id.touch_event_view);
        touchEventView.setTarget(pager.getPager());

        favorIcon = mView.findViewById(R.id.btn_fav_icon);

        int[] ids = new int[]{
                R.id.btn_copy, R.id.btn_fav, R.id.btn_share,
        };

        for (int id : ids) {
            mView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (currentFeed == null)
            return;

        boolean favor;
        switch (v.getId()) {
            case R.id.btn_copy:
                // Copies the note and the title joined by four spaces, passes the icon URL along,
                // and records the feed in history under type 11.
                AppUtils.copyTextOrSaveImage(activity, currentFeed.getNote() + "    " + currentFeed.getTitle(), currentFeed.getIcon());
                CacheManager.getInstance().saveHistory(11, currentFeed.getId(), currentFeed);
                break;
            case R.id.btn_fav:
                // The requested state is the inverse of what the cache holds. The callback then
                // sets the icon from the resulting state and plays the like animation.
                favor = !CacheManager.getInstance().isFavor(11, currentFeed.getId());
                ShareHelper.toggleFavor(favorIcon, 11, currentFeed.getId(), favor, currentFeed, favored -> {
                    favorIcon.setImageResource(favored ? R.mipmap.ic_r_favor_f : R.mipmap.ic_r_favor);
                    favorIcon.startAnimation(LikeAnimation.getInstance().getLikeAnimation());
                });
                break;
            case R.id.btn_share:
                // Sharing needs the hosting activity to implement ShareStarter. Otherwise a toast
                // asks the user to wait.
                if (activity != null && activity instanceof ShareStarter) {
                    ((ShareStarter) activity).startShare(null, ShareHelper.createShareBean(activity, currentFeed));
                } else {
                    ToastUtil.show("当前不可分享,请等待初始化完毕...");
                }
                break;
        }
    }
}
