/*
 * Video post that adds a width, a height and two strings, url and video, to the base post bean,
 * all stored as given with no checks.
 */
package com.mh.shortx.module.bean.posts;

// 视频
public class VideoBean extends BasePostsBean {
    private static final long serialVersionUID = -8960308217638335535L;

    /**
     * A plain int, zero until set.
     */
    private int h;
    private String url;
    private String video;
    private int w;

    public int getH() {
        return h;
    }

    public String getUrl() {
        return url;
    }

    public String getVideo() {
        return video;
    }

    public int getW() {
        return w;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setW(int w) {
        this.w = w;
    }
}
