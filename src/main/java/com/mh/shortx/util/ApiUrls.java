/*
 * Central URL constants. Each page URL is built by appending a path to CDN_HOST, so changing that
 * host moves all of them. The two post URLs end in a slash so a further segment can be appended.
 * API_BASE and the default image URL do not depend on CDN_HOST.
 */
package com.mh.shortx.util;

public class ApiUrls {
    public static final String API_BASE = "https://api.app.example/api/rest/";
    public static final String CDN_HOST = "https://cdn.app.example";
    //下载主页页
    public static final String DOWNLOAD_PAGE = CDN_HOST + "/download.html";
    //隐私政策页
    public static final String PRIVACY_URL = CDN_HOST + "/app/privacy";
    //Faq页面
    public static final String FAQ_URL = CDN_HOST + "/app/faq";
    //小工具页面
    public static final String WIDGET_URL = CDN_HOST + "/app/widget";
    //帖子页(App)
    public static final String POSTS_APP_URL = CDN_HOST + "/posts/app/";
    //分享主页
    public static final String POSTS_SHARE_URL = CDN_HOST + "/posts/share/";
    //系统默认图片
    public static final String ALICDN_DEFAULT_IMAGE = "http://img.alicdn.com/imgextra/i1/2816409387/TB2Qf_8Xr5YBuNjSspoXXbeNFXa-2816409387.png";
}
