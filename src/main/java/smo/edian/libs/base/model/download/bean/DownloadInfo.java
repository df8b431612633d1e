/*
 * An immutable, serializable description of a download: a type code, the source url, a title and
 * an optional folder, all fixed at construction.
 */
package smo.edian.libs.base.model.download.bean;

import java.io.Serializable;

/**
 * A file to download. Type 1 is an apk to install, 2 and 4 an image, 5 a video, 3 anything else.
 */
public class DownloadInfo implements Serializable {

    /**
     * Fixed so that serialized copies stay readable across compatible class changes.
     */
    private static final long serialVersionUID = 1L;

    private final int type;
    private final String url;
    private final String title;
    private final String dir;

    public DownloadInfo(int type, String url, String title) {
        // Leaves dir null, so the default folder is used.
        this(type, url, title, null);
    }

    /**
     * @param dir the folder under the download root, or null for the default one
     */
    public DownloadInfo(int type, String url, String title, String dir) {
        this.type = type;
        this.url = url;
        this.title = title;
        this.dir = dir;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDir() {
        return dir;
    }
}
