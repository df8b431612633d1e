/*
 * When scrolling stops, it clears any queued what-100 message and sends one at once, so the
 * fragment checks only once for a video to play.
 */
package com.mh.shortx.ui.posts.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

class PostsFragmentScrollListener extends RecyclerView.OnScrollListener {
    final PostsDataViewFragment fragment;

    PostsFragmentScrollListener(PostsDataViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // Removing first replaces a pending delayed post-refresh check instead of running
                // the check twice.
                fragment.handler.removeMessages(100);
                fragment.handler.sendEmptyMessage(100);
                break;
        }
    }

}
