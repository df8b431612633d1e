/*
 * Wraps a SmoPager in a FrameLayout with clipping off, so side pages drawn outside the pager's
 * centred, margin-inset bounds stay visible. Each touch on the frame is shifted so the gesture
 * starts at the frame's centre, then handed to the pager, so drags on the side areas still scroll
 * it. The scale transformer is attached to the pager here.
 */
package com.mh.shortx.common.widget.pager;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.mh.xqyluf.R;

public class SmoViewPager extends FrameLayout{

    private Point center = new Point();
    private Point touchDown = new Point();
    private SmoPager pager;

    public SmoViewPager(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SmoViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SmoViewPager(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // With clipping off, children can draw outside their own bounds, which is where the side
        // pages appear.
        setClipChildren(false);
        setClipToPadding(false);
        // The software layer applies only from API 11, where setLayerType exists, up to API 20.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP&&Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
        pager=new SmoPager(context);
        // Equal margins on both sides narrow the pager, leaving room at the edges for the
        // neighbouring pages.
        int margin = getResources().getDimensionPixelOffset(R.dimen.space_60);
        LayoutParams lp= new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp.gravity= Gravity.CENTER;
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        addView(pager,0,lp);
        pager.setPageTransformer(false,new ScalePageTransformer());
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The centre is in the frame's own coordinates and is the point each gesture is moved to.
        center.x = w/2;
        center.y = h / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            touchDown.x = (int) ev.getX();
            touchDown.y = (int) ev.getY();
        }
        // Every event in a gesture is shifted by the same vector, fixed at ACTION_DOWN. In a
        // 1080×1920 frame, a down at (100,400) becomes (540,960), and a later move to (150,400)
        // becomes (590,960), so relative motion is kept.
        ev.offsetLocation(center.x - touchDown.x,center.y - touchDown.y);
        // Dispatching through the pager means its own disabled-swipe check still applies.
        return pager.dispatchTouchEvent(ev);

    }

    public void setAdapter(PagerAdapter adapter){
        pager.setAdapter(adapter);
    }

    public SmoPager getPager() {
        return pager;
    }
}
