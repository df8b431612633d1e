/*
 * Feeds a CommonNavigator one LightScaleTitleView per string in titles, plus an accent-colored
 * MODE_EXACTLY line indicator. Each title view reads this adapter's scale while scrolling. Each
 * also carries a LightTabClickListener that reports its index to listener.
 */
package com.mh.shortx.ui.tab;

import android.content.Context;

import com.mh.xqyluf.R;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class LightScaleNavAdapter extends CommonNavigatorAdapter {

    public interface LightTabSelectListener {
        void onTabSelect(int index);
    }

    /**
     * Package-private and read at click time, so a null listener makes taps do nothing.
     */
    LightTabSelectListener listener;
    private List<String> titles;
    /**
     * The largest scale a title reaches when its tab is fully entered. Title views read it on each
     * scroll step.
     */
    float scale = 1.02f;

    public LightScaleNavAdapter(List<String> titles, LightTabSelectListener listener) {
        this.titles = titles;
        this.listener = listener;
    }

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
        LightScaleTitleView simplePagerTitleView = new LightScaleTitleView(this, context);
        simplePagerTitleView.setNormalColor(0xff888888);
        simplePagerTitleView.setSelectedColor(0xff000000);
        simplePagerTitleView.setText(titles.get(index));
        simplePagerTitleView.setOnClickListener(new LightTabClickListener(this, index));
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        // No line height is set here, so the radius is half of the indicator's default height.
        indicator.setRoundRadius(indicator.getLineHeight() / 2f);
        indicator.setColors(context.getResources().getColor(R.color.colorAccent));
        return indicator;
    }
}
