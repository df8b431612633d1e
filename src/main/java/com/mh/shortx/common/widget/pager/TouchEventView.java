/*
 * A LinearLayout that forwards its touches to a target view, shifting each gesture to start at
 * this layout's centre, as SmoViewPager does for its pager. With no target set, touches are
 * handled as by a plain LinearLayout.
 */
package com.mh.shortx.common.widget.pager;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class TouchEventView extends LinearLayout{
    /**
     * This is set through setTarget. Null means touches are not forwarded.
     */
    private View target;
    private Point center = new Point();
    private Point touchDown = new Point();

    public TouchEventView(@NonNull Context context) {
        super(context);
    }

    public TouchEventView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The three-argument LinearLayout constructor exists from API 11.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public TouchEventView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void setTarget(View view){
        this.target = view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        center.x = w/2;
        center.y = h / 2;

    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(target == null){
            return super.onTouchEvent(ev);
        }
        // The down position is kept for the whole gesture. Moves and ups reuse it, so the offset
        // stays the same from start to end.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            touchDown.x = (int) ev.getX();
            touchDown.y = (int) ev.getY();
        }
        ev.offsetLocation(center.x - touchDown.x,center.y - touchDown.y);
        // The target's return value decides whether this view keeps receiving the rest of the
        // gesture.
        return target.dispatchTouchEvent(ev);
    }

}
