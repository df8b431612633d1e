/*
 * Wraps a loading overlay and its text label, found by id, and shows or hides the overlay by
 * changing its visibility. A touch listener makes the overlay consume touches while it is visible.
 * After reset drops both references, the null checks turn showLoading and hideLoading into no-ops.
 */
package com.mh.shortx.widget.header;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mh.xqyluf.R;

public class LoadingView {
    View loadingView;
    TextView loadingText;

    public LoadingView(Activity activity) {
        loadingView = activity.findViewById(R.id.loading_view);
        loadingText = (TextView) activity.findViewById(R.id.loading_text);
        bindTouchGuard();
    }

    public LoadingView(View rootView) {
        loadingView = rootView.findViewById(R.id.loading_view);
        loadingText = (TextView) rootView.findViewById(R.id.loading_text);
        bindTouchGuard();
    }

    private void bindTouchGuard() {
        if (loadingView != null) {
            loadingView.setOnTouchListener(new ConsumeTouchListener(this));
        }
    }

    public void showLoading(String txt) {
        // Needs both views; if either is missing, nothing happens and the text is not set.
        if (loadingText != null && loadingView != null) {
            loadingText.setText(txt);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public View getLoadingView() {
        return loadingView;
    }

    public void hideLoading() {
        if (loadingView != null) loadingView.setVisibility(View.GONE);
    }

    public void reset() {
        loadingView = null;
        loadingText = null;
    }
}
