/*
 * Text view that draws a rounded rectangle behind its text, either a filled background or an
 * outline, with color, style and corner radius set by applyStyle. The size is cached in
 * onSizeChanged and the shape is painted in onDraw before the text.
 */
package com.mh.shortx.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import smo.edian.libs.base.util.AppUtils;

/**
 * 标签view
 */
public class TagTextView extends AppCompatTextView {

    private Paint paint;

    private float round;

    private float borderWidth = 1f;

    private int viewWidth;

    private int viewHeight;

    public TagTextView(Context context) {
        super(context);
        initPaint(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        // The default border is 0.6dp converted to pixels; setBorderWidth also sets the paint's
        // stroke width.
        setBorderWidth(AppUtils.dp2px(context, 0.6f));
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a size has been recorded.
        if (paint != null && viewWidth > 0) {
            // The rectangle is inset by half the border so a stroke stays inside the view; for
            // example, a 2px border on a 100px-wide view spans x 1 to 99.
            RectF rectF = new RectF(borderWidth / 2, borderWidth / 2, viewWidth - borderWidth / 2, viewHeight - borderWidth / 2);
            canvas.drawRoundRect(rectF, round, round, paint);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.viewWidth = w;
        this.viewHeight = h;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        paint.setStrokeWidth(borderWidth);
    }

    public void setRound(float round) {
        this.round = round;
    }

    /**
     * bgColor paints the fill or the outline depending on stroke; round sets the corner radius.
     */
    public void applyStyle(int bgColor, int textColor, float round, boolean stroke) {
        paint.setStyle(stroke ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setColor(bgColor);
        setTextColor(textColor);
        this.round = round;
    }

    public float getRound() {
        return round;
    }
}
