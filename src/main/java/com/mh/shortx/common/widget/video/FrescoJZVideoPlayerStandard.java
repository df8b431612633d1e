/*
 * Wraps a JzvdStdEx player so that it loads its thumbnail through Fresco and reports playback
 * events to one optional VideoStateListener. Each state hook, along with startVideo and release,
 * runs the superclass first and then calls the matching listener method. Touch and progress events
 * go to the listener before the superclass. An idle click on the start button or the thumbnail is
 * handed to the listener instead of the player.
 */
package com.mh.shortx.common.widget.video;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import cn.jzvd.JzvdStdEx;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mh.xqyluf.R;

/**
 * 支持fresco设置图片的JzvdStdEx
 */

public class FrescoJZVideoPlayerStandard extends JzvdStdEx {

    /**
     * Optional, and every hook checks it for null, so it can be set, replaced or cleared at any
     * time.
     */
    private VideoStateListener videoStateListener;

    public FrescoJZVideoPlayerStandard(Context context) {
        super(context);
    }

    public FrescoJZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // Layout resource the superclass uses to build this player's views.
        return R.layout.fresco_jcvd_std;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void onInfo(int screen, int state) {
        super.onInfo(screen, state);
    }

    @Override
    public void onError(int screen, int state) {
        super.onError(screen, state);
    }

    @Override
    public void onStateError() {
        super.onStateError();
        // The listener is told only after the superclass hook returns; the other state hooks,
        // startVideo and release keep this same order.
        if (videoStateListener != null)
            videoStateListener.onError();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (videoStateListener != null)
            videoStateListener.onComplete();
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (videoStateListener != null)
            videoStateListener.onPause();
    }

    @Override
    public void onStatePlaying() {
        // Entering the playing state is reported as onResume, and entering preparing is reported
        // as onPrepared.
        super.onStatePlaying();
        if (videoStateListener != null)
            videoStateListener.onResume();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        if (videoStateListener != null)
            videoStateListener.onPrepared();
    }

    @Override
    public void startVideo() {
        super.startVideo();
        if (videoStateListener != null)
            videoStateListener.onStart();
    }

    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
    }

    @Override
    public void startWindowTiny() {
        super.startWindowTiny();
    }

    @Override
    public void release() {
        super.release();
        if (videoStateListener != null)
            videoStateListener.onReset();
    }

    /**
     * A null or empty URL leaves the current thumbnail unchanged; thumbImageView is cast to SimpleDraweeView,
     * and the cast throws if it is any other view.
     */
    public void setThumb(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl))
            return;

        ((SimpleDraweeView) thumbImageView).setImageURI(Uri.parse(imageUrl));
    }

    public void setVideoStateListener(VideoStateListener listener) {
        this.videoStateListener = listener;
    }

    public boolean isPlaying() {
        // True only in the playing state, so paused, preparing, idle or error all give false.
        return currentState == CURRENT_STATE_PLAYING;
    }

    public VideoStateListener getVideoStateListener() {
        return videoStateListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fullscreen) {
            int screen = currentScreen;
        } else if ((id == R.id.start || id == R.id.thumb) && currentState == CURRENT_STATE_IDLE) {
            // With a listener set, an idle start or thumb click goes only to onStartVideo and
            // super never sees it, so playback starts only if the listener starts it; every other
            // click reaches super.onClick.
            if (videoStateListener != null) {
                videoStateListener.onStartVideo();
                return;
            }
        }


        super.onClick(v);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Fires for every touch event of any action and does not change what the superclass
        // returns.
        if (videoStateListener != null)
            videoStateListener.onTouch();

        return super.onTouch(v, event);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires on every progress change, whether or not fromUser is true, and before the
        // superclass handles it.
        if (videoStateListener != null)
            videoStateListener.onSeek(progress);
        super.onProgressChanged(seekBar, progress, fromUser);
    }
}
