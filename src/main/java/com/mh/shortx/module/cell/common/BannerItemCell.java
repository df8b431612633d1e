/*
 * Renders a banner row: a looping pager of image pages with a worm indicator, fed with the item
 * list of a BannerBean. The view holder builds the pager once, with its page transformer,
 * indicator binding and an adapter that starts with no data, and each bind only pushes a new item
 * list. Attach and detach calls from the cell adapter switch the pager's auto-play on and off, so
 * it runs only while the row is attached.
 */
package com.mh.shortx.module.cell.common;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mh.xqyluf.R;

import anim.view.helper.ScaleHelper;
import libs.banner.core.view.pager.adapter.BannerPagerAdapter;

import smo.edian.libs.base.adapter.recycler.cell.BaseGodRecyclerItemCell;
import smo.edian.libs.base.bean.banner.BannerBean;
import smo.edian.libs.base.core.log.Logger2;
import smo.edian.libs.base.cell.cache.CellAdapter;
import smo.edian.libs.widget.loopview.indicator.WormIndicatorView;
import smo.edian.libs.widget.loopview.view.LoopViewPager;

public class BannerItemCell extends BaseGodRecyclerItemCell<BannerBean, BannerItemCell.ViewHolder> {
    /**
     * One value per cell instance, not per holder, so every holder this cell binds shares it; -1
     * means nothing has been bound yet.
     */
    private int mLastPosition = -1;

    public BannerItemCell() {
        // Logs a fixed message each time a cell instance is constructed.
        Logger2.log(this, "\u521b\u5efaBannerItemCell1");
    }

    @Override
    protected void getModelView(Object fragment, ViewHolder viewHolder, BannerBean data, int position, View rootView) {
        // Skips a rebind of the same position while the pager already holds these items, so the
        // pager is not reset to its first page. A missing, empty or other adapter list rebinds.
        if (mLastPosition == position && viewHolder.viewPager.getAdapter() != null && viewHolder.viewPager.getAdapter().getDatas() != null && viewHolder.viewPager.getAdapter().getDatas() == data.getItemBeans() && viewHolder.viewPager.getAdapter().getDatas().size() > 0) {
            return;
        }
        // Recorded only after a real rebind, so the skip test above compares against the last
        // position actually pushed to a pager.
        mLastPosition = position;
        // Resets the indicator to the new page count, with 0 for a null list, and to the first
        // page before the pager gets the new items.
        viewHolder.indicator.setPageInfo(data.getItemBeans() == null ? 0 : data.getItemBeans().size(), 0);
        viewHolder.viewPager.setDatas(data.getItemBeans());
    }

    @Override
    public CellAdapter.BaseViewHolder onCreateViewHolder(Object host, LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        return new BannerItemCell.ViewHolder(layoutInflater.inflate(
                R.layout.cell_banner_view, parent, false));
    }

    public static class ViewHolder extends CellAdapter.BaseViewHolder {

        private LoopViewPager viewPager;
        private WormIndicatorView indicator;

        public ViewHolder(View itemView) {
            super(itemView);
            viewPager = itemView.findViewById(R.id.viewPager);
            indicator = itemView.findViewById(R.id.indicator);
            // Set up once per holder, before any data arrives; binds later only replace the item
            // list.
            viewPager.setMZEffectStatus(true);
            viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View view, float position) {
                    // Every page gets the same 0.99 scale, whatever its position.
                    ScaleHelper.setScale(view, 0.99f);
                }
            });
            indicator.bindViewPager(viewPager);
            // Starts with a null list; getModelView fills it through setDatas. Each page inflates
            // the same image layout, whatever its type string.
            viewPager.setAdapter(new BannerPagerAdapter(null) {
                @Override
                public BannerPagerAdapter.ViewHolder onCreateViewHolder(ViewGroup container, String type) {
                    View view = getLayoutInflater().inflate(R.layout.item_banner_image, container, false);
                    return new BannerPagerAdapter.ViewHolder(view);
                }
            });
        }

        @Override
        public void attached() {
            // Resumes auto-play whenever the row comes back on screen; detached stops it again.
            viewPager.setAutoPlayStatus(true);
            // Setting the current item to itself and then requesting layout makes the pager lay
            // out again on the page it was on.
            if (viewPager.getCurrentItem() > -1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem());
            }
            viewPager.requestLayout();
        }

        @Override
        public void detached() {
            viewPager.setAutoPlayStatus(false);
        }
    }
}
