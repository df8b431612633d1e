/*
 * Turns every message it gets into a call to playVisibleVideo; the activity posts what 100 after a
 * scroll stops and after a refresh.
 */
package com.mh.shortx.ui.posts.base;

import android.os.Handler;
import android.os.Message;

class PostsActivityHandler extends Handler {
    final PostsDataViewActivity activity;

    PostsActivityHandler(PostsDataViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.playVisibleVideo();
    }
}
