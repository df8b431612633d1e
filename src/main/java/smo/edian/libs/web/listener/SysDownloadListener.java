/*
 * Implements the SDK download callback with an empty body, so starting a download triggers no
 * action here.
 */
package smo.edian.libs.web.listener;

import com.tencent.smtt.sdk.DownloadListener;

public class SysDownloadListener implements DownloadListener {
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {

    }
}
