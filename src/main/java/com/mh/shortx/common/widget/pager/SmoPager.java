/*
 * A ViewPager that can have swiping turned off and that sizes its height to its first child's
 * natural height. The height spec is computed on the first measure pass that finds a child, then
 * reused on every later pass, so later children or content changes do not alter it.
 */
package com.mh.shortx.common.widget.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SmoPager extends ViewPager{
    /**
     * When true, both interception and touch handling return false, so drags are ignored. It
     * changes only through enableSwiping and disableSwiping.
     */
    private boolean swipeDisabled;
    /**
     * A negative value means the spec is not yet computed. onMeasure stores an EXACTLY spec here
     * once a child exists.
     */
    private int heightSpec = -1;

    public SmoPager(Context context) {
        super(context);
        initView(context);
    }

    public SmoPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    private void initView(Context context) {

        // Up to three pages on each side of the current one stay attached, so the neighbours drawn
        // beside it already exist.
        setOffscreenPageLimit(3);

    }

    public void enableSwiping() {
        this.swipeDisabled = false;

    }


    public void disableSwiping() {
        this.swipeDisabled = true;

    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled, super is never called, so the ViewPager never starts a drag and events
        // go on to the children.
        return !swipeDisabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int actualHeightMeasureSpec = heightMeasureSpec;

        // With no children yet, the incoming spec is used and nothing is stored, so a later pass
        // can still compute it.
        if (this.heightSpec < 0) {
            if (this.getChildCount() > 0) {
                /* assume height of first child only */
                final View child = this.getChildAt(0);
                // An UNSPECIFIED height lets the child report its natural height at the given
                // width. For example, a 300px child gives the pager an EXACTLY 300 spec.
                child.measure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(0,
                                MeasureSpec.UNSPECIFIED));
                int measuredHeight = child.getMeasuredHeight();

                actualHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        measuredHeight,
                        MeasureSpec.EXACTLY);

                this.heightSpec = actualHeightMeasureSpec;
            }
        } else {
            /* reuse the height spec computed on the first pass */
            actualHeightMeasureSpec = this.heightSpec;
        }

        /* measure children using specs */
        super.onMeasure(widthMeasureSpec, actualHeightMeasureSpec);

    }


    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled also means the pager does not consume the gesture.
        return !swipeDisabled && super.onTouchEvent(event);
    }


    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);

    }

    public void setLayoutSize(int width,int height){
        // The cast needs the parent to have given FrameLayout.LayoutParams, as SmoViewPager does.
        // The new size is used at the next layout pass.
        FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
    }
}
