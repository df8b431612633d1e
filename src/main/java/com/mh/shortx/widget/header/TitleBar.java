/*
 * Wraps a page header's title TextView and right view. As an ActionHandler, it claims clicks on
 * the right view in onViewClick by opening FavorActivity and returning true, and passes other
 * clicks to the base, which returns false. release nulls both references.
 */
package com.mh.shortx.widget.header;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mh.shortx.ui.favor.FavorActivity;
import com.mh.shortx.widget.header.action.ActionHandler;
import com.mh.xqyluf.R;

import smo.edian.libs.base.core.log.Logger2;

/**
 * 封装页面: 标题, 右边按钮
 */

public class TitleBar extends ActionHandler {

    private View rightView;
    private TextView titleView;

    public TitleBar(Activity activity, View.OnClickListener onClickListener) {
        // Lookups are not null-checked, so the layout must contain R.id.right and R.id.title.
        rightView = activity.findViewById(R.id.right);
        titleView = (TextView) activity.findViewById(R.id.title);
        // Only the Activity constructor makes the title fake-bold; the rootView constructor does
        // not.
        titleView.getPaint().setFakeBoldText(true);
        rightView.setOnClickListener(onClickListener);
    }
    public TitleBar(View rootView, View.OnClickListener onClickListener) {
        rightView = rootView.findViewById(R.id.right);
        titleView = (TextView) rootView.findViewById(R.id.title);
        rightView.setOnClickListener(onClickListener);
    }

    public void setTitle(String title) {
        Logger2.log(this, "setTitle:" + title);
        // getTitleView returns null after release, so setTitle must not be called after release.
        getTitleView().setText(title);
    }

    public ImageView getRightImage() {
        if (rightView != null && rightView instanceof ImageView) {
            return (ImageView) rightView;
        }

        return null;
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public void release() {
        titleView = null;
        rightView = null;
    }

    @Override
    public boolean onViewClick(View view) {
        // Returning true tells the caller the click is handled.
        if (view.getId() == R.id.right) {
            //右边图标点击打开收藏页面
            FavorActivity.start(view.getContext());
            return true;
        }
        return super.onViewClick(view);
    }
}
