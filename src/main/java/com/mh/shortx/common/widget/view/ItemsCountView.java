/*
 * Shows a "current / total" position indicator. A TextSwitcher animates the 1-based current
 * number, and a plain TextView beside it holds " / total". updateIndex compares the new index with
 * the old one to pick the slide direction, then sets the text, which runs the switcher's in and
 * out animations. Both constructors build the child views, so updateIndex can be called any time
 * after construction.
 */
package com.mh.shortx.common.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.mh.xqyluf.R;

public class ItemsCountView extends LinearLayout {
    private TextSwitcher switcher;
    private TextView countView;

    private TextView createCountView(Context context) {
        TextView view = new TextView(context);
        // The setTextAppearance(int) overload exists only from API 23 (M); older versions need the
        // Context overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            view.setTextAppearance(R.style.positionIndicatorCurrent);
        else
            view.setTextAppearance(context, R.style.positionIndicatorCurrent);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private void initViews(Context context) {
        switcher = new TextSwitcher(context);
        // TextSwitcher alternates between exactly these two TextViews; setText writes to the
        // hidden one and swaps it in.
        switcher.addView(createCountView(context));
        switcher.addView(createCountView(context));
        addView(switcher, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        countView = new TextView(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            countView.setTextAppearance(R.style.positionIndicator);
        else
            countView.setTextAppearance(context, R.style.positionIndicator);
        addView(countView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public ItemsCountView(Context context) {
        super(context);
        initViews(context);
    }

    public ItemsCountView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @SuppressLint("SetTextI18n")
    public void updateIndex(final int to, final int from, int total) {
        countView.setText(" / " + total);
        // Slide distance is 75% of the switcher height, so a height of 40px gives 30. Before
        // layout the height is 0, so only the fade shows.
        int offset = (int) (switcher.getHeight() * 0.75);
        // Moving forward brings the new number in from above and pushes the old one down; moving
        // back does the reverse. When to equals from, the animations from the previous call stay
        // in place.
        if (to > from) {
            switcher.setInAnimation(createAnimation(-offset, 0, 0, 1, 250));
            switcher.setOutAnimation(createAnimation(0, offset, 1, 0, 250));
        } else if (from > to) {
            switcher.setInAnimation(createAnimation(offset, 0, 0, 1, 250));
            switcher.setOutAnimation(createAnimation(0, -offset, 1, 0, 250));
        }
        // Indices are 0-based, so to = 2 with total = 5 shows "3 / 5".
        switcher.setText(String.valueOf(to + 1));
    }

    private Animation createAnimation(int fromY, int toY, float fromAlpha, float toAlpha, int duration) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, fromY, toY);
        translateAnimation.setDuration(duration);
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(duration);
        // Passing true makes the decelerate interpolator apply to both the slide and the fade;
        // both run for the given duration, 250 ms here.
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
        return set;
    }
}
