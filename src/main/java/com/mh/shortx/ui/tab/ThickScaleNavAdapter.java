/*
 * Feeds a CommonNavigator one ThickScaleTitleView per string in titles, plus a thicker
 * accent-colored MODE_EXACTLY line indicator. Titles fade from dark gray 0xff444444 to black at
 * 13.8 text size and scale up to this adapter's scale. Each title sends its index to listener
 * through a ThickTabClickListener on a tap.
 */
package com.mh.shortx.ui.tab;

import android.content.Context;

import com.mh.xqyluf.R;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class ThickScaleNavAdapter extends CommonNavigatorAdapter {

    public interface ThickTabSelectListener {
        void onTabSelect(int index);
    }

    /**
     * Read at click time by ThickTabClickListener; when it is null, taps do nothing.
     */
    ThickTabSelectListener listener;
    private List<String> titles;
    /**
     * The peak title scale, the largest of the three adapters. Each ThickScaleTitleView reads it
     * on every scroll step.
     */
    float scale = 1.08f;

    public ThickScaleNavAdapter(List<String> titles, ThickTabSelectListener listener) {
        this.titles = titles;
        this.listener = listener;
    }

    /**
     * Returns the stored list itself, so edits show in later calls to getCount().
     */
    public List<String> getTitles() {
        return titles;
    }

    @Override
    public int getCount() {
        // Null titles counts as zero tabs. getTitleView indexes titles directly, so it needs a
        // non-null list.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        ThickScaleTitleView simplePagerTitleView = new ThickScaleTitleView(this, context);
        simplePagerTitleView.setNormalColor(0xff444444);
        simplePagerTitleView.setSelectedColor(0xff000000);
        // A single float argument to setTextSize is taken in sp units.
        simplePagerTitleView.setTextSize(13.8f);
        simplePagerTitleView.setText(titles.get(index));
        simplePagerTitleView.setOnClickListener(new ThickTabClickListener(this, index));
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        // Indicator line height set from 4.0 through UIUtil.dip2px.
        indicator.setLineHeight(UIUtil.dip2px(context, 4.0));
        // The radius is read after setLineHeight, so it is half of the new height. Placed above
        // that call, it would round by the default height instead.
        indicator.setRoundRadius(indicator.getLineHeight() / 2f);
        indicator.setColors(context.getResources().getColor(R.color.colorAccent));
        return indicator;
    }
}
