/*
 * Receives Xiaomi MiPush SDK callbacks and mostly just writes them to the debug log through
 * PushManager.logDebug. Two callbacks do more than log: a notification click is reported back
 * through MiPushClient.reportMessageClicked, and a register result sets the shared static
 * PushManager.enabled flag. onCommandResult turns each known command into a readable status line
 * built from its first one or two arguments. A result code of 0 counts as success throughout.
 */
package com.mh.shortx.module.push.receiver;

import android.content.Context;

import com.mh.shortx.push.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * Declared abstract even though every callback here has a body, so only a concrete subclass can be
 * instantiated.
 */
public abstract class XPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        PushManager.logDebug("onCommandResult is called. " + miPushCommandMessage.toString());
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // Each argument is null when the list is null or too short, and string concatenation then
        // prints "null" instead of throwing; for example, a register result with an empty list
        // logs "注册ID：null  注册成功" on success.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);

        String log;
        // Failure text appends getReason() for the alias, account and topic commands, but not for
        // register or accept-time.
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            log=miPushCommandMessage.getResultCode() == 0L ? "注册ID："+ cmdArg1 + "  注册成功" :"注册ID："+ cmdArg1 + "  注册失败";

        } else if (MiPushClient.COMMAND_SET_ALIAS.equals(command)) {
            log=miPushCommandMessage.getResultCode() == 0L ? "别名："+ cmdArg1 + "  注册成功" : "别名："+ cmdArg1 + "  注册失败：" + miPushCommandMessage.getReason();

        } else if (MiPushClient.COMMAND_UNSET_ALIAS.equals(command)) {
            log= miPushCommandMessage.getResultCode() == 0L ? "别名："+ cmdArg1 + "  注销成功" : "别名："+ cmdArg1 + "  注销失败：" + miPushCommandMessage.getReason();

        } else if (MiPushClient.COMMAND_SET_ACCOUNT.equals(command)) {
            log= miPushCommandMessage.getResultCode() == 0L ? "账户："+ cmdArg1 + "  注册成功" : "账户："+ cmdArg1 + "  注册失败：" + miPushCommandMessage.getReason();

        } else if (MiPushClient.COMMAND_UNSET_ACCOUNT.equals(command)) {
            log=   miPushCommandMessage.getResultCode() == 0L ? "账户："+ cmdArg1 + "  注销成功": "账户："+ cmdArg1 + "  注销失败：" + miPushCommandMessage.getReason();

        } else if (MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command)) {
            log=  miPushCommandMessage.getResultCode() == 0L ? "主题："+ cmdArg1 + "  注册成功" : "主题："+ cmdArg1 + "  注册失败：" + miPushCommandMessage.getReason();

        } else if (MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command)) {
            log=   miPushCommandMessage.getResultCode() == 0L ? "主题："+ cmdArg1 + "  注销成功": "主题："+ cmdArg1 + "  注销失败：" + miPushCommandMessage.getReason();

        } else if (MiPushClient.COMMAND_SET_ACCEPT_TIME.equals(command)) {
            // For the accept-time command the two arguments form the window's start and end,
            // joined with " -- ".
            log=  miPushCommandMessage.getResultCode() == 0L ? "设置链接时间："+ cmdArg1 + " -- " + cmdArg2 :"设置链接时间：失败";

        } else {
            // Any unrecognised command logs only its reason string, which may be null here.
            log = miPushCommandMessage.getReason();
        }
        PushManager.logDebug(log);
    }

    @Override
    public void onNotificationMessageArrived(
            Context context, MiPushMessage miPushMessage) {
        PushManager.logDebug("onNotificationMessageArrived is called. " + miPushMessage.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context,
            MiPushMessage miPushMessage) {
        PushManager.logDebug("onNotificationMessageClicked is called. " + miPushMessage.toString());
        // The click is logged before it is reported, so the log line appears even if reporting
        // fails.
        MiPushClient.reportMessageClicked(context, miPushMessage);

    }
    @Override
    public void onReceivePassThroughMessage(Context context,
            MiPushMessage miPushMessage) {
        PushManager.logDebug("onReceivePassThroughMessage is called. " + miPushMessage.toString());
    }
    @Override
    public void onReceiveRegisterResult(Context context,
            MiPushCommandMessage miPushCommandMessage) {
        PushManager.logDebug("onReceiveRegisterResult is called. " + miPushCommandMessage.toString());
        String command = miPushCommandMessage.getCommand();
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            // Overwritten on every register result, so a later failed registration turns enabled
            // back off; results for other commands leave the flag unchanged.
            PushManager.enabled = (miPushCommandMessage.getResultCode() == 0L);
        }
    }

}
