package com.mh.shortx.ui.tab;

import android.view.View;

/**
 * A click handler bound to one tab index. On a tap it forwards that index to the adapter's current
 * listener, checking for null at each click.
 */
class PlainTabClickListener implements View.OnClickListener {
    final PlainScaleNavAdapter adapter;
    final int index;

    PlainTabClickListener(PlainScaleNavAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onTabSelect(index);
        }
    }
}
