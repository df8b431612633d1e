/*
 * Adds a left view, found by R.id.left, to TitleBar and wires it to the same click listener the
 * right view gets.
 */
package com.mh.shortx.widget.header;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mh.xqyluf.R;

/**
 * 在TitleBar的基础上增加左边按钮
 */

public class LeftTitleBar extends TitleBar {
    private View leftFrame;
    private TextView leftLabel;
    private View leftView;

    public LeftTitleBar(Activity activity, View.OnClickListener onClickListener) {
        super(activity, onClickListener);
        leftView = activity.findViewById(R.id.left);
        // The lookup is not null-checked, so the layout must contain R.id.left or construction
        // throws NullPointerException.
        leftView.setOnClickListener(onClickListener);

    }
    public LeftTitleBar(View rootView, View.OnClickListener onClickListener) {
        super(rootView, onClickListener);
        leftView = rootView.findViewById(R.id.left);
        leftView.setOnClickListener(onClickListener);

    }
    public ImageView getLeftImage() {
        // Returns null when the left view is not an ImageView.
        if (leftView != null && leftView instanceof ImageView) {
            return (ImageView) leftView;
        }

        return null;
    }
}
