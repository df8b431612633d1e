/*
 * Draws a row of rounded bars as a ViewPager page indicator, where two neighbouring bars trade a
 * fixed extra width in proportion to the swipe offset. The page count and selected page come from
 * setPageInfo, which also triggers a new measure. bindViewPager registers the view as a
 * page-change listener. After that, onPageScrolled stores the position and offset and redraws, and
 * onPageSelected records the new current page. init fills in size, margin, stretch factor and
 * colour from XML attributes or dp defaults, and onMeasure and onDraw both use these values.
 */
package smo.edian.libs.widget.loopview.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import library.resources.common.values.R;

import smo.edian.libs.base.util.AppUtils;

public class WormIndicatorView extends View implements ViewPager.OnPageChangeListener
{
    /**
     * The stretch factor is the wide bar's extra width as a multiple of wormSize. A value of -1
     * marks it as unset, and init replaces any negative value.
     */
    private float wormWidth = -1;
    private int wormSize = -1;
    private int wormMargin = -1;

    private Paint paint;
    private int pageCount = -1;
    private int currentPosition = -1;
    /**
     * The page index last reported by onPageScrolled. onDraw compares it with currentPosition to
     * tell which way the swipe goes.
     */
    private int scrollPosition = -1;
    private float positionOffset = 0;

    public WormIndicatorView(Context context)
    {
        super(context);
        init(context, null);
    }

    public WormIndicatorView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public WormIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WormIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        paint = new Paint();
        paint.setAntiAlias(true);
        if (attrs != null)
        {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WormIndicatorView);
            // A missing dimension attribute yields -1, which falls through to the dp defaults
            // below. recycle must follow the last read.
            wormWidth = ta.getFloat(R.styleable.WormIndicatorView_wormWidget, 1.5f);
            wormSize = (int) ta.getDimension(R.styleable.WormIndicatorView_WormSize, -1);
            wormMargin = (int) ta.getDimension(R.styleable.WormIndicatorView_WormMargin, -1);
            int color = ta.getColor(R.styleable.WormIndicatorView_WormColor, Color.RED);
            paint.setColor(color);
            ta.recycle();
        } else
        {
            paint.setColor(Color.RED);
        }
        if (wormWidth < 0)
        {
            wormWidth = 1.5f;
        }
        if (wormSize < 0)
        {
            // Fallbacks of 8dp for bar size and 3.6dp for margin, converted to pixels by AppUtils.
            wormSize = AppUtils.dp2px(getContext(), 8f);
        }
        if (wormMargin < 0)
        {
            wormMargin = AppUtils.dp2px(getContext(), 3.6f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Nothing is drawn until setPageInfo gives a count of at least one.
        if (pageCount < 1) return;
        float radius = wormSize / 2f;

        // A single page gets one bar at the full stretched width, wormSize*(1+wormWidth), and the
        // offset does not change it.
        if (pageCount == 1)
        {
            float left = getPaddingLeft();
            float right = wormSize + wormSize * wormWidth;
            RectF rect = new RectF(left, getPaddingTop(), left + right, getPaddingTop() + wormSize);
            canvas.drawRoundRect(rect, radius, radius, paint);// 小矩形
            return;
        }

        // ViewPager reports the left page of the visible pair. When that equals currentPosition,
        // the swipe is toward the next page, so the next bar grows with the offset and the current
        // one shrinks. Otherwise the swipe is backward: the current bar grows with the offset
        // while the one before it shrinks. The modulo wraps last+1 round to 0.
        int scrollPosition = this.scrollPosition == currentPosition ? (currentPosition + 1) % pageCount : currentPosition % pageCount;
        int preScrollPosition = this.scrollPosition == currentPosition ? (currentPosition) % pageCount : (currentPosition - 1) % pageCount;
        float left = getPaddingLeft();
        for (int position = 0; position < pageCount; position++)
        {
            float width = wormSize;
            if (position == scrollPosition) // 将要选中的
            {
                // Example: with wormSize 16, wormWidth 1.5 and offset 0.25, this bar is
                // 16+24*0.25=22 and the other is 16+24*0.75=34. The two extras always sum to
                // wormSize*wormWidth, which matches onMeasure.
                width = wormSize + wormSize * wormWidth * positionOffset;
            } else if (position == preScrollPosition) // 未选中的
            {
                width = wormSize + wormSize * wormWidth * (1 - positionOffset);
            }
            float right = width + left;
            RectF rect = new RectF(left, getPaddingTop(), right, getPaddingTop() + wormSize);
            canvas.drawRoundRect(rect, radius, radius, paint);// 小矩形
            // The next bar starts one margin after this bar's right edge.
            left = right + wormMargin;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int width, height;
        if (widthSpecMode == MeasureSpec.EXACTLY)
        {
            width = widthSpecSize;
        } else
        {
            if (pageCount > 0)
            {
                // Example: 3 pages with wormSize 16, margin 7 and wormWidth 1.5 give 48+14+24 =
                // 86, plus horizontal padding. The int cast drops any fraction.
                width = (int) (wormSize * pageCount + wormMargin * (pageCount - 1) + wormSize * wormWidth + getPaddingLeft() + getPaddingRight());
            } else
            {
                width = getPaddingLeft() + getPaddingRight();
            }
        }
        if (heightSpecMode == MeasureSpec.EXACTLY)
        {
            height = heightSpecSize;
        } else
        {
            if (pageCount > 0)
            {
                // Bars are wormSize tall. Without a page count, the height is padding only.
                height = getPaddingTop() + wormSize;
            } else
            {
                height = getPaddingTop();
            }
            height = height + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        this.scrollPosition = position;
        this.positionOffset = positionOffset;
        // No redraw happens for zero or one page, since the single-bar drawing ignores the offset.
        if (pageCount > 1)
            invalidate();
    }

    @Override
    public void onPageSelected(int position)
    {
        // This does not redraw. The stored value takes effect on the next scroll callback or
        // invalidate.
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    public WormIndicatorView bindViewPager(ViewPager vp)
    {
        // Removing the listener first keeps repeated binding from registering this view twice.
        vp.removeOnPageChangeListener(this);
        vp.addOnPageChangeListener(this);
        return this;
    }

    /**
     * The page count and current page are not read from the pager's adapter, so callers must
     * supply them here.
     */
    public void setPageInfo(int pageCount, int currentPosition)
    {
        this.pageCount = pageCount;
        this.currentPosition = currentPosition;
        // The width follows the page count.
        requestLayout();
        invalidate();
    }
}
