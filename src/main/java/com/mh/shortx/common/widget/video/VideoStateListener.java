/*
 * Receives a video player's state changes, start clicks, touches and progress updates as callbacks
 * with no return value.
 */
package com.mh.shortx.common.widget.video;

public interface VideoStateListener {
    void onStartVideo();     //空闲状态下点击开始按钮或封面时调用, 此时不再交给播放器处理点击
    void onStart();     //开始
    void onResume();
    void onPrepared();
    void onComplete(); //播放完毕
    void onError();
    void onPause();     //暂停
    void onReset();

    void onTouch();   //触摸播放器
    void onSeek(int progress);    //进度变化
}
