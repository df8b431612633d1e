/*
 * Looks up the splash layout's four views once and switches their visibility between a picture
 * state and an ad state. setup must run first: it shows the picture, hides the skip button and
 * wires that button to the splash activity. showAd then swaps the picture for the ad once one has
 * been put into the container that getAdContainer exposes.
 */
package smo.edian.libs.base.common.view.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import smo.edian.libs.base.R;
import smo.edian.libs.widget.ui.splash.BaseSplashActivity;

/**
 * The splash screen's views: its picture, its bottom logo, and the container and skip button of
 * an ad.
 */
public class SplashViewHolder {

    private final ImageView content;
    private final ImageView bottom;
    private final TextView skip;
    private final ViewGroup adContainer;

    public SplashViewHolder(View root) {
        // The root must contain all four ids.
        content = root.findViewById(R.id.splash_content);
        bottom = root.findViewById(R.id.splash_bottom);
        skip = root.findViewById(R.id.splash_skip);
        adContainer = root.findViewById(R.id.splash_ad_container);
    }

    /**
     * Shows the pictures; without the default content an ad goes in the container, and the skip
     * button moves the splash on.
     *
     * @param defaultContent whether the splash shows its own picture rather than an ad
     */
    public void setup(final Activity activity, int contentResId, int bottomResId, boolean defaultContent) {
        // A resource id of 0 or less keeps whatever image the layout already sets.
        if (contentResId > 0) content.setImageResource(contentResId);
        if (bottomResId > 0) bottom.setImageResource(bottomResId);
        content.setVisibility(View.VISIBLE);
        adContainer.setVisibility(defaultContent ? View.GONE : View.VISIBLE);
        // The skip button stays hidden until showAd runs, so the picture alone offers no skip.
        skip.setVisibility(View.GONE);
        skip.setOnClickListener(v -> {
            // Only a BaseSplashActivity can be moved on; with any other activity, a tap does
            // nothing.
            if (activity instanceof BaseSplashActivity) ((BaseSplashActivity) activity).next();
        });
    }

    /**
     * The ad is in its container: it and the skip button show instead of the picture.
     */
    public void showAd() {
        adContainer.setVisibility(View.VISIBLE);
        skip.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
    }

    public TextView getSkipView() {
        return skip;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }
}
