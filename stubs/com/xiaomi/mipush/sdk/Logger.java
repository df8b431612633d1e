/*
 * Plain stand-in for Xiaomi push (com.xiaomi.mipush.sdk), which no registry serves: registration,
 * accounts, aliases and topics are kept on the device and answered to the app's push receiver as
 * command results, the way the push service delivers them; messages reach the receiver as the
 * broadcast described in PushMessageReceiver. No network.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {

    static LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface loggerInterface) {
        logger = loggerInterface;
    }

    static void log(String content) {
        if (logger != null) logger.log(content);
    }
}
