/*
 * Returns true for every touch, consuming all events on the view it is set on, so neither that
 * view's own touch handling nor views beneath it receive them.
 */
package com.mh.shortx.widget.header;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final LoadingView owner;

    ConsumeTouchListener(LoadingView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
