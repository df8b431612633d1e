/*
 * When the list stops scrolling, it removes any queued what-100 message and sends one at once, so
 * the activity checks a single time for a video to play.
 */
package com.mh.shortx.ui.posts.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

class PostsActivityScrollListener extends RecyclerView.OnScrollListener {
    final PostsDataViewActivity activity;

    PostsActivityScrollListener(PostsDataViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // Removing first keeps only one message pending; for example, the 500 ms
                // post-refresh message is replaced by an immediate one.
                activity.mHandler.removeMessages(100);
                activity.mHandler.sendEmptyMessage(100);
                break;
        }
    }

}
