/*
 * Any message it gets calls the fragment's playVisibleVideo; the fragment posts what 100 after a
 * scroll stops and after a refresh.
 */
package com.mh.shortx.ui.posts.base;

import android.os.Handler;
import android.os.Message;

class PostsFragmentHandler extends Handler {
    final PostsDataViewFragment fragment;

    PostsFragmentHandler(PostsDataViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.playVisibleVideo();
    }
}
