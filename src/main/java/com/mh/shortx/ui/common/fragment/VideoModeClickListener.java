/*
 * Applies the clicked dialog index as the video play mode through SettingFragment, then saves the
 * config at once, so the choice does not wait for onDestroy.
 */
package com.mh.shortx.ui.common.fragment;

import android.content.DialogInterface;

import com.mh.shortx.App;

class VideoModeClickListener implements DialogInterface.OnClickListener {
    final SettingFragment fragment;

    VideoModeClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.setVideoPlayMode(which);
        App.get().saveSystemConfig();
    }
}
