/*
 * Feeds a CommonNavigator one PlainScaleTitleView per string in titles, plus an accent-colored
 * line indicator as wide as the title text. Titles fade from gray 0xff888888 to darker gray
 * 0xff444444 and scale up to this adapter's scale. Each title sends its index to listener through
 * a PlainTabClickListener on a tap.
 */
package com.mh.shortx.ui.tab;

import android.content.Context;

import com.mh.xqyluf.R;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class PlainScaleNavAdapter extends CommonNavigatorAdapter {

    public interface PlainTabSelectListener {
        void onTabSelect(int index);
    }

    /**
     * Read at click time by PlainTabClickListener; when it is null, taps do nothing.
     */
    PlainTabSelectListener listener;
    private List<String> titles;
    /**
     * The peak title scale, read by each PlainScaleTitleView on every scroll step, so a change
     * takes effect on the next step.
     */
    float scale = 1.05f;

    public PlainScaleNavAdapter(List<String> titles, PlainTabSelectListener listener) {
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
        PlainScaleTitleView simplePagerTitleView = new PlainScaleTitleView(this, context);
        simplePagerTitleView.setNormalColor(0xff888888);
        simplePagerTitleView.setSelectedColor(0xff444444);
        // A single float argument to setTextSize is taken in sp units.
        simplePagerTitleView.setTextSize(13f);
        simplePagerTitleView.setText(titles.get(index));
        simplePagerTitleView.setOnClickListener(new PlainTabClickListener(this, index));
        return simplePagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // As wide as the title's text here, while the other two adapters use a set width.
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        // A radius of half the line height gives the line fully rounded ends.
        indicator.setRoundRadius(indicator.getLineHeight() / 2f);
        indicator.setColors(context.getResources().getColor(R.color.colorAccent));
        return indicator;
    }
}
