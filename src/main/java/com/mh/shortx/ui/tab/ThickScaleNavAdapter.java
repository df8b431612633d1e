package com.mh.shortx.ui.tab;

import android.content.Context;

import com.mh.xqyluf.R;

import java.util.List;

import net.lucode.hackware.magicindicator.b.b_2;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.a.a_2;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.a.c_2;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.a.d_2;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Tab adapter with a shared scale factor and click callbacks by index.
 */
public class ThickScaleNavAdapter extends a_2 {

    public interface ThickTabSelectListener {
        void onTabSelect(int index);
    }

    ThickTabSelectListener listener;
    private List<String> titles;
    /**
     * Read by every title view on each update, so changing it affects views already built.
     */
    float scale = 1.08f;

    /**
     * Stores the list reference as given, without a copy.
     */
    public ThickScaleNavAdapter(List<String> titles, ThickTabSelectListener listener) {
        this.titles = titles;
        this.listener = listener;
    }

    /**
     * Returns the stored list itself, so edits show in later calls to a().
     */
    public List<String> getTitles() {
        return titles;
    }

    @Override
    public int a() {
        // A null list counts as zero titles.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public d_2 a(Context context, int index) {
        // index must be within titles, or titles.get throws.
        ThickScaleTitleView simplePagerTitleView = new ThickScaleTitleView(this, context);
        // ARGB colours, alpha 0xff: grey when normal, black when selected.
        simplePagerTitleView.setNormalColor(0xff444444);
        simplePagerTitleView.setSelectedColor(0xff000000);
        simplePagerTitleView.setTextSize(13.8f);
        simplePagerTitleView.setText(titles.get(index));
        // Each title gets its own listener carrying its index.
        simplePagerTitleView.setOnClickListener(new ThickTabClickListener(this, index));
        return simplePagerTitleView;
    }

    @Override
    public c_2 a(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(2);
        // Indicator line height set from 4.0 through b_2.a.
        indicator.setLineHeight(b_2.a(context, 4.0));
        indicator.setRoundRadius(indicator.c() / 2f);
        indicator.setColors(context.getResources().getColor(R.color.colorAccent));
        return indicator;
    }
}
