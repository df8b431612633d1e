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
     * Optional; every callback below is skipped while it is null.
     */
    private VideoStateListener videoStateListener;

    public FrescoJZVideoPlayerStandard(Context context) {
        super(context);
    }

    public FrescoJZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int n() {
        return R.layout.fresco_jcvd_std;
    }

    @Override
    public void b(Context context) {
        super.b(context);
    }

    @Override
    public void b(int screen, int state) {
        super.b(screen, state);
    }

    @Override
    public void a(int screen, int state) {
        super.a(screen, state);
    }

    @Override
    public void y() {
        super.y();
    }

    @Override
    public void x() {
        // The listener is notified only after the base call returns, never before it.
        super.x();
        if (videoStateListener != null)
            videoStateListener.onComplete();
    }

    @Override
    public void z() {
        super.z();
        if (videoStateListener != null)
            videoStateListener.onError();
    }

    @Override
    public void A() {
        super.A();
        if (videoStateListener != null)
            videoStateListener.onPause();
    }

    @Override
    public void B() {
        super.B();
        if (videoStateListener != null)
            videoStateListener.onResume();
    }

    @Override
    public void D() {
        super.D();
        if (videoStateListener != null)
            videoStateListener.onPrepared();
    }

    @Override
    public void N() {
        super.N();
        if (videoStateListener != null)
            videoStateListener.onStart();
    }

    @Override
    public void O() {
        super.O();
    }

    @Override
    public void P() {
        super.P();
    }

    @Override
    public void ea() {
        super.ea();
        if (videoStateListener != null)
            videoStateListener.onReset();
    }

    /**
     * A null or empty URL leaves the current thumbnail unchanged; wa is cast to SimpleDraweeView,
     * and the cast throws if it is any other view.
     */
    public void setThumb(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl))
            return;

        ((SimpleDraweeView) wa).setImageURI(Uri.parse(imageUrl));
    }

    public void setVideoStateListener(VideoStateListener listener) {
        this.videoStateListener = listener;
    }

    public boolean isPlaying() {
        return G == 3;
    }

    public VideoStateListener getVideoStateListener() {
        return videoStateListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fullscreen) {
            int screen = H;
        } else if ((id == R.id.start || id == R.id.thumb) && G == -1) {
            if (videoStateListener != null) {
                videoStateListener.onStartVideo();
                return;
            }
        }


        super.onClick(v);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (videoStateListener != null)
            videoStateListener.onTouch();

        return super.onTouch(v, event);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (videoStateListener != null)
            videoStateListener.onSeek(progress);

    }
}
