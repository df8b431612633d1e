package com.mh.shortx.push;

import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

/**
 * Routes the push SDK's log output to logcat under PushManager.TAG at error level. Plain messages
 * get a "log:" prefix and tag changes get a "tag:" prefix.
 */
final class XiaomiPushLogger implements LoggerInterface {
    @Override
    public void log(String content, Throwable t) {
        Log.e(PushManager.TAG, content, t);
    }

    @Override
    public void setTag(String tag) {
        Log.e(PushManager.TAG, "tag:" + tag);
    }

    @Override
    public void log(String content) {
        Log.e(PushManager.TAG, "log:" + content);
    }
}
