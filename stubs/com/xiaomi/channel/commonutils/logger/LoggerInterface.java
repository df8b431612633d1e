/*
 * Plain stand-in for Xiaomi push (com.xiaomi.mipush.sdk), which no registry serves: registration,
 * accounts, aliases and topics are kept on the device and answered to the app's push receiver as
 * command results, the way the push service delivers them; messages reach the receiver as the
 * broadcast described in PushMessageReceiver. No network.
 */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
