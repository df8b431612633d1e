/*
 * Stand-in for the maker's addition to JiaoZiVideoPlayer (cn.jzvd.JzvdStdEx): the standard player
 * with a share button in its top bar, which a ShareHolder binds. Written from its callers in this
 * app.
 */
package cn.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class JzvdStdEx extends JzvdStd {

    private TextView shareButton;

    public JzvdStdEx(Context context) {
        super(context);
    }

    public JzvdStdEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        shareButton = new TextView(context);
        shareButton.setText("分享");
        shareButton.setTextColor(Color.WHITE);
        shareButton.setPadding(24, 0, 24, 0);
        shareButton.setVisibility(View.GONE);
        if (topContainer != null) topContainer.addView(shareButton);
    }

    /**
     * Shows the share button with the given action, or hides it for null.
     */
    public void setOnShareClickListener(View.OnClickListener listener) {
        if (shareButton == null) return;
        shareButton.setOnClickListener(listener);
        shareButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Whether this player is the one playing now.
     */
    public boolean isPlayingNow() {
        return JzvdMgr.getCurrentJzvd() == this && currentState == CURRENT_STATE_PLAYING;
    }
}
