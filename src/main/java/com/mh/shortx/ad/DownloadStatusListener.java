/*
 * Shows an app-download ad's progress as text on a single TextView, which NativeAdView passes in
 * as its action button. The label moves through a start prompt when idle, a percentage while
 * downloading or paused, a retry prompt on failure, an install prompt when the download finishes
 * and an open prompt after install. If the TextView is null, every callback does nothing.
 */
package com.mh.shortx.ad;

import android.annotation.SuppressLint;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

public class DownloadStatusListener implements TTAppDownloadListener {

    // 进度展示的textview
    private TextView textView = null;

    public DownloadStatusListener(TextView textView) {
        this.textView = textView;
    }

    // 下载中时调用
    @SuppressLint("SetTextI18n")
    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (textView != null) {
            // A total of zero or less means the size is not known, so 0% is shown instead of
            // dividing by zero.
            if (totalBytes <= 0L) {
                textView.setText("下载中 : 0%");
            } else {
                // Integer math truncates the percentage: 2,500 of 10,000 bytes shows 25%, and
                // 9,999 of 10,000 bytes shows 99%.
                textView.setText("下载中 : " + (currBytes * 100 / totalBytes) + '%');
            }
        }
    }

    // 下载暂停时调用
    @SuppressLint("SetTextI18n")
    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        if (textView != null) {
            if (totalBytes <= 0L) {
                textView.setText("下载暂停 : 0%");
            } else {
                textView.setText("下载暂停 : " + (currBytes * 100 / totalBytes) + '%');
            }
        }
    }

    // 下载失败时调用
    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        if (textView != null) {
            // On failure the last percentage is replaced by a retry prompt.
            textView.setText("重新下载");
        }
    }

    // 下载完成时调用
    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if (textView != null) {
            textView.setText("点击安装");
        }
    }

    // 安装完成时调用
    @Override
    public void onInstalled(String fileName, String appName) {
        if (textView != null) {
            textView.setText("点击打开");
        }
    }

    @Override
    public void onIdle() {
        if (textView != null) {
            textView.setText("开始下载");
        }
    }
}
