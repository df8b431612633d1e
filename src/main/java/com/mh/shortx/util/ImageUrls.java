/*
 * Normalizes image and video URLs. addSizeSuffix adds "_" plus a size to image URLs on the two
 * matched CDN hosts, and toVideoUrl turns a short string into a full play URL. Null passes through
 * both methods unchanged.
 */
package com.mh.shortx.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class ImageUrls {
    public static final String THUMB_180 = "180x180";
    public static final String SIZE_400 = "400x400";
    public static final String SIZE_600 = "600x600";
    /**
     * The concatenation gives "400x400q85s150.jpg", which is passed as one whole size string.
     */
    public static final String SIZE_400_Q85_S150_JPG = SIZE_400 + "q85s150.jpg";
    public static final String SIZE_400_ALT = "400x400";

    /**
     * 对阿里CDN图片url追加尺寸后缀
     *
     * @param url  图片url
     * @param size 图片尺寸
     * @return 处理后的url
     */
    public static String addSizeSuffix(String url, String size) {
        if (url != null && url.startsWith("//")) {
            url = "http:" + url;
        }
        // An empty size returns the URL with only the "//" fix applied.
        if (TextUtils.isEmpty(size)) {
            return url;
        }
        //url中尚无尺寸后缀时才追加
        if (url != null
                && (url.contains(".alicdn.com/imgextra") || url.contains("tbcdn.cn"))
                && !Pattern.compile("_(\\d{1,5})x(\\d{1,5})", Pattern.CASE_INSENSITIVE).matcher(url).find()) {
            // Any "_NxM" with 1 to 5 digits on each side, in either case, counts as an existing
            // suffix. For example, a path ending "a.jpg" becomes "a.jpg_400x400", while
            // "a.jpg_180x180.jpg" stays unchanged.
            return url + "_" + size;
        }
        return url;
    }

    /**
     * 获取视频播放地址：
     * ①以“//”开头则增加http:
     * ②长度小于50时视为视频id，拼接为淘宝视频播放地址
     */
    public static String toVideoUrl(String source) {
        String url = source;
        if (url != null && url.startsWith("//")) {
            url = "http:" + url;
        }
        // The length test runs after the "http:" prefix is added, so it counts those 5 characters.
        // Anything under 50 characters is treated as an id and placed into the play-URL template.
        if (url != null && url.length() < 50) {
            url = "http://cloud.video.taobao.com/play/u/1/p/1/e/6/t/1/" + url + ".mp4";
        }
        return url;
    }
}
