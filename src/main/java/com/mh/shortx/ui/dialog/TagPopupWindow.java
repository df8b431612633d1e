/*
 * Drop-down popup that lists tag strings as chips in a FlowLayout and reports the tapped chip's
 * index and text to OnTagClickListener. showTags stores the listener, shows the window under the
 * anchor if it is not already visible, and fills it through setTags. Any chip click reports and
 * then dismisses. onDismiss empties the layout and drops the listener, so each opening needs a
 * fresh showTags call.
 */
package com.mh.shortx.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mh.shortx.common.widget.FlowLayout;
import com.mh.shortx.common.widget.TagTextView;
import com.mh.xqyluf.R;

import java.util.List;

import smo.edian.libs.base.util.AppUtils;

public class TagPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {


    private FlowLayout tagLayout;
    private OnTagClickListener listener;

    public TagPopupWindow(Activity activity) {
        initView(activity);
    }

    private void initView(Activity activity) {
        //设置弹出窗体的View
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        tagLayout = new FlowLayout(activity);
        // Outer padding is 12dp, with 10dp between lines and 7.5dp between chips, converted to
        // pixels for this activity.
        int p = AppUtils.dp2px(activity, 12);
        tagLayout.setPadding(p, p, p, p);
        tagLayout.setBackgroundColor(activity.getResources().getColor(R.color.windowBackground));
        tagLayout.setLineSpacing(AppUtils.dp2px(activity, 10));
        tagLayout.setItemSpacing(AppUtils.dp2px(activity, 7.5f));
        this.setContentView(tagLayout);
        //设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        //设置弹出窗体动画效果
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.up_to_bottom_popwin_anim_style);

        this.setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            if (v instanceof TextView) {
                // The tag is the Integer index set in createTagView.
                int pos = (int) v.getTag();
                this.listener.onTagSelected(pos, ((TextView) v).getText().toString());
            }
        }
        dismiss();
    }

    @Override
    public void onDismiss() {
        tagLayout.removeAllViews();
        listener = null;
    }

    public void showTags(View v, List<String> tags, OnTagClickListener listener) {
        this.listener = listener;
        // Calling this while the popup is visible only swaps the listener and tags; the window
        // stays where it is.
        if (!isShowing()) {
            super.showAsDropDown(v);
        }
        setTags(tags);
    }

    public void setTags(List<String> tags) {
        if (tagLayout == null) return;
        tagLayout.removeAllViews();
        if (tags == null || tags.size() < 1) return;
        int p = AppUtils.dp2px(tagLayout.getContext(), 5);
        // Null and empty strings are skipped without using up an index, so positions count shown
        // chips only. For ["a", "", "b"], "b" reports index 1, not its list index 2.
        int index = -1;
        for (String tag : tags) {
            if (TextUtils.isEmpty(tag)) continue;
            index++;
            tagLayout.addView(createTagView(index, tag, Color.WHITE, Color.DKGRAY, p, false));
        }
    }

    private View createTagView(int pos, String text, int bgColor, int strokeColor, int padding, boolean clickable) {
        TagTextView valueView = new TagTextView(tagLayout.getContext());
        valueView.setTag(pos);
        valueView.applyStyle(bgColor, strokeColor, padding, clickable);
        // Horizontal padding is twice the vertical: with the 5dp passed by setTags, that is 10dp
        // on the sides and 5dp at top and bottom.
        valueView.setPadding(padding * 2, padding, padding * 2, padding);
        valueView.setText(text);
        valueView.setTextSize(12);
        valueView.setMaxEms(10);
        valueView.setOnClickListener(this);
        valueView.setEllipsize(TextUtils.TruncateAt.END);
        return valueView;
    }

    public interface OnTagClickListener {
        void onTagSelected(int pos, String tag);
    }
}
