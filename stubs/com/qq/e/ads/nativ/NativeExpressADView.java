/*
 * Plain stand-in for the GDT ad SDK (com.qq.e), which no registry serves: no network; a load
 * answers through its listener the way the SDK does, with a plain placeholder ad (a solid view
 * showing the position id) or, for a position id starting with "nofill", a no-fill error.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {

    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean destroyed;

    NativeExpressADView(Context context, String posId, int index, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        TextView text = new TextView(context);
        text.setText("广告 " + posId + " #" + index);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0xFF455A64);
        text.setMinHeight(240);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> listener.onADClicked(this));
    }

    /**
     * Renders once attached to a window.
     */
    public void render() {
        if (destroyed) {
            listener.onRenderFail(this);
            return;
        }
        listener.onRenderSuccess(this);
        // Exposure follows rendering at once here, on screen or not; the SDK reports it when the
        // ad is shown.
        listener.onADExposure(this);
    }

    public void destroy() {
        destroyed = true;
    }
}
