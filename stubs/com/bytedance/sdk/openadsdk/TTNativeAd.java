/*
 * Plain stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: no
 * network; a load answers through its listener the way the SDK does, with a plain placeholder ad
 * (a solid view showing the slot id) or, for a slot id starting with "nofill", a no-fill error.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TTNativeAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    final Context context;
    final String codeId;
    private TTAppDownloadListener downloadListener;

    TTNativeAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public String getTitle() {
        return "广告 " + codeId;
    }

    public String getDescription() {
        return "广告位 " + codeId;
    }

    /**
     * 4: an app to download.
     */
    public int getInteractionType() {
        // Always 4 here, while the SDK returns each ad's own type.
        return 4;
    }

    public List<TTImage> getImageList() {
        List<TTImage> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) images.add(new TTImage());
        return images;
    }

    public View getAdView() {
        TextView view = new TextView(context);
        view.setText(getTitle());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF546E7A);
        view.setMinimumHeight(300);
        return view;
    }

    public void setActivityForDownloadApp(Activity activity) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
        if (listener != null) listener.onIdle();
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, final AdInteractionListener listener) {
        if (clickViews != null) for (View v : clickViews) v.setOnClickListener(c -> listener.onAdClicked(c, this));
        if (creativeViews != null) for (View v : creativeViews) v.setOnClickListener(c -> {
            listener.onAdCreativeClick(c, this);
            if (downloadListener != null) downloadListener.onDownloadActive(100, 0, codeId + ".apk", getTitle());
        });
        // Reported at once on registering here, while the SDK reports a show only once the ad view
        // is actually visible on screen.
        listener.onAdShow(this);
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike(activity);
    }
}
