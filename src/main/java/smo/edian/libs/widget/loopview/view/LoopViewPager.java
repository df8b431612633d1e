/*
 * A ViewPager for banners backed by a looping BannerPagerAdapter. setAdapter installs a binder
 * that shows each BannerItemBean's icon and sends taps to the shared ItemClickHelper listener,
 * with the item's url as a view tag. setDatas loads the items and jumps near the middle of the
 * adapter's range. A main-thread Runnable advances one page every three seconds while auto-play is
 * on. Detaching removes it, so auto-play has to be switched on again after reattaching.
 */
package smo.edian.libs.widget.loopview.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import libs.banner.core.view.pager.adapter.BannerPagerAdapter;
import smo.edian.libs.base.R;
import smo.edian.libs.base.bean.banner.BannerItemBean;
import smo.edian.libs.base.core.click.ItemClickHelper;

/**
 * A banner pager: its pages loop, can turn by themselves and open their item's url on a tap.
 */
public class LoopViewPager extends ViewPager {

    private static final long AUTO_PLAY_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            // With one item or none the page stays put, but the runnable still reposts itself. The
            // loop runs until setAutoPlayStatus(false) or detach removes it.
            if (getAdapter() != null && getAdapter().getRealCount() > 1) setCurrentItem(getCurrentItem() + 1, true);
            handler.postDelayed(this, AUTO_PLAY_MS);
        }
    };

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With the effect on, the pages beside the current one show at its edges.
     */
    public void setMZEffectStatus(boolean on) {
        setClipToPadding(!on);
        setClipChildren(!on);
        // At density 2.0 the padding is 32 px on each side and the page gap is 16 px. Once
        // clipping is off, the neighbouring pages show inside that padding.
        int pad = on ? (int) (getResources().getDisplayMetrics().density * 16) : 0;
        setPadding(pad, 0, pad, 0);
        setPageMargin(on ? pad / 2 : 0);
    }

    public void setAdapter(BannerPagerAdapter adapter) {
        adapter.setBinder((view, item, position) -> {
            // Items that are not a BannerItemBean are left unbound.
            if (!(item instanceof BannerItemBean)) return;
            BannerItemBean bean = (BannerItemBean) item;
            if (view instanceof SimpleDraweeView && bean.getIcon() != null) {
                ((SimpleDraweeView) view).setImageURI(Uri.parse(bean.getIcon()));
            }
            // The url rides on the view's R.id.url tag, so one shared click listener can serve
            // every page.
            view.setTag(R.id.url, bean.getUrl());
            view.setOnClickListener(ItemClickHelper.getInstance().getClickListener());
        });
        super.setAdapter(adapter);
    }

    @Override
    public BannerPagerAdapter getAdapter() {
        return (BannerPagerAdapter) super.getAdapter();
    }

    /**
     * Shows the items, starting at the first one.
     */
    public void setDatas(List<BannerItemBean> datas) {
        BannerPagerAdapter adapter = getAdapter();
        if (adapter == null) return;
        adapter.setDatas(datas);
        int count = adapter.getRealCount();
        // Starts on a multiple of the real count near the middle, so the user can swipe both ways.
        // For example, with a count of 1000 and 3 items the start is 500 - 500 % 3 = 498. With one
        // item or none it starts at page 0.
        setCurrentItem(count > 1 ? adapter.getCount() / 2 - (adapter.getCount() / 2) % count : 0, false);
    }

    public void setAutoPlayStatus(boolean on) {
        // Any pending post is removed first, so repeated calls never stack two loops.
        handler.removeCallbacks(autoPlay);
        if (on) handler.postDelayed(autoPlay, AUTO_PLAY_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }
}
