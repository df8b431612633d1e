/*
 * Serializable holder of user settings: night mode, muted playback, a video play mode number and
 * two push switches. Each field starts from the default in its initializer and is read and written
 * only through plain getters and setters.
 */
package com.mh.shortx.module.bean.system;

import java.io.Serializable;

public class Config implements Serializable {

    private static final long serialVersionUID = 5496840772768313466L;

    private boolean night = false;

    /**
     * Defaults to true, so playback stays muted until changed.
     */
    private boolean mute = true;//是否静音播放

    /**
     * Starts at 1, and the setter takes any int without a range check.
     */
    private int videoPlayMode = 1;//视频播放模式

    private boolean pushEssay = false;//是否接收推送

    private boolean pushDaily = true;//是否接收推送

    public boolean isPushDaily() {

        return pushDaily;
    }

    public void setPushDaily(boolean pushDaily) {
        this.pushDaily = pushDaily;
    }

    public boolean isPushEssay() {

        return pushEssay;
    }

    public void setPushEssay(boolean pushEssay) {
        this.pushEssay = pushEssay;
    }

    public int getVideoPlayMode() {

        return videoPlayMode;
    }

    public void setVideoPlayMode(int videoPlayMode) {
        this.videoPlayMode = videoPlayMode;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isNight() {
        return night;
    }

    public void setNight(boolean night) {
        this.night = night;
    }
}
