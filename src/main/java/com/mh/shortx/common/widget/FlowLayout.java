/*
 * Lays out visible children from the start edge, wrapping to a new row when the next child would
 * pass the end padding, unless singleLine is set. onMeasure walks the children with a wrap rule to
 * find the furthest row end and the bottom of the last child. onLayout repeats the walk to place
 * them, mirroring positions for right-to-left layouts. itemSpacing separates children in a row and
 * lineSpacing separates rows. Both come from the FlowLayout styleable attributes or the setters
 * and are read on every pass.
 */
package com.mh.shortx.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.R;
import android.support.v4.view.MarginLayoutParamsCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {

    private int lineSpacing;
    private int itemSpacing;
    /**
     * When true, children never wrap; they continue in one row even past the available width.
     */
    private boolean singleLine = false;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Reads lineSpacing and itemSpacing in pixels, defaulting to 0 when unset; the TypedArray is
     * recycled because it is pooled.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.FlowLayout, 0, 0);
        lineSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_lineSpacing, 0);
        itemSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_itemSpacing, 0);
        a.recycle();
    }

    public int getItemSpacing() {
        return itemSpacing;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) // Without children, there is nothing to do
            return;

        boolean isRtl = ViewCompat.getLayoutDirection(this)
                ==
                ViewCompat.LAYOUT_DIRECTION_RTL;
        // Start and end paddings swap sides in RTL, so the walk below can always run from the
        // start edge.
        final int startOffset = isRtl ? getPaddingRight() : getPaddingLeft();
        final int endOffset = isRtl ? getPaddingLeft() : getPaddingRight();
        // bottom of the last laid out child; a new line starts below it
        int yOffset = getPaddingTop();

        int requestedWidth = r - l;

        // A child wraps once its right edge would pass this limit; x already includes the start
        // padding. Example: width 300 with padding 10 gives 290, so with 120-wide children and
        // itemSpacing 8 the first spans 10 to 130 and the second 138 to 258, while the third (266
        // + 120 = 386) moves to a new row at x = 10.
        int spaceForChildren = requestedWidth - endOffset;
        int x = startOffset, y = yOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;

            int mStart, mEnd;
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp =
                        (ViewGroup.MarginLayoutParams) params;
                mStart = MarginLayoutParamsCompat.getMarginStart(lp);
                mEnd = MarginLayoutParamsCompat.getMarginEnd(lp);
            } else {
                mStart = mEnd = 0;
            }

            int newWidth = x + mStart + child.getMeasuredWidth();
            if (!singleLine
                    &&
                    newWidth > spaceForChildren) {
                x = startOffset;
                // The new row starts lineSpacing below the bottom of the most recently placed
                // child.
                y = yOffset + lineSpacing;
            }

            int left = x + mStart;
            int right = left + child.getMeasuredWidth();
            int bottom = y + child.getMeasuredHeight();
            yOffset = bottom;
            // In RTL the start-based coordinates are reflected about spaceForChildren, so the
            // first child sits at the right.
            if (isRtl)
                child.layout(spaceForChildren - right, y,
                        spaceForChildren - left, bottom);
            else
                child.layout(left, y, right, bottom);

            // Advances past both margins, the child and the gap; the gap is added even after the
            // last child of a row.
            x += mStart + mEnd + child.getMeasuredWidth() + itemSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int measuredWidth = 0;
        int measuredHeight = 0;
        int currentX = 0;
        int currentY = 0;
        int responsibleWidth;

        // EXACTLY and AT_MOST both cap rows at the given size; UNSPECIFIED makes the limit so
        // large that children stay in one row.
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                responsibleWidth = widthSize;
                break;
            default:
                // If the layout is unbounded by the width, let it get as big as it wants
                responsibleWidth = Integer.MAX_VALUE;
        }

        // x positions include the left padding, so only the right padding is subtracted
        responsibleWidth -= getPaddingRight();
        currentX = getPaddingLeft();
        currentY = getPaddingTop();
        int lineY = currentY;

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == GONE) {
                continue;
            }

            // measureChild subtracts this layout's padding from the specs before measuring the
            // child.
            measureChild(view, widthMeasureSpec, heightMeasureSpec);

            int leftMargin = 0;
            int rightMargin = 0;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                leftMargin = mlp.leftMargin;
                rightMargin = mlp.rightMargin;
            }
            // Wrap test: the child's left margin plus its width, starting at currentX, would pass
            // responsibleWidth.
            if (currentX + leftMargin + view.getMeasuredWidth() > responsibleWidth
                    &&
                    !isSingleLine()) {
                currentX = getPaddingLeft();
                lineY = currentY + lineSpacing;
            }
            int childRight = currentX + leftMargin + view.getMeasuredWidth();
            // currentY ends as the bottom of the last visible child, which becomes the content
            // height.
            currentY = lineY + view.getMeasuredHeight();
            if (childRight > measuredWidth) {
                measuredWidth = childRight;
            }
            currentX += leftMargin + rightMargin + view.getMeasuredWidth() + itemSpacing;
        }

        // Right and bottom padding are added before resolving against the parent's specs.
        measuredWidth = resolveSize(widthSize, widthMode, measuredWidth + getPaddingRight());
        measuredHeight = resolveSize(heightSize, heightMode, currentY + getPaddingBottom());

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    /**
     * Returns the parent's size for EXACTLY, the smaller of content and limit for AT_MOST, and the
     * content size otherwise; for example, content 500 under AT_MOST 400 gives 400.
     */
    private static int resolveSize(int size, int mode, int measureSize) {
        int realSize;
        switch (mode) {
            case MeasureSpec.AT_MOST:
                realSize = Math.min(measureSize, size);
                break;
            case MeasureSpec.UNSPECIFIED:
                realSize = measureSize;
                break;
            case MeasureSpec.EXACTLY:
                realSize = size;
                break;
            default:
                realSize = measureSize;
                break;
        }

        return realSize;
    }

}
