/*
 * Plain stand-in for Xiaomi push (com.xiaomi.mipush.sdk), which no registry serves: registration,
 * accounts, aliases and topics are kept on the device and answered to the app's push receiver as
 * command results, the way the push service delivers them; messages reach the receiver as the
 * broadcast described in PushMessageReceiver. No network.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the broadcast ACTION with the extra "type" (register, command, arrived, click,
 * passthrough) and the extra "message" (a MiPushCommandMessage or a MiPushMessage).
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        Object message = intent.getSerializableExtra("message");
        if ("register".equals(type)) {
            onReceiveRegisterResult(context, (MiPushCommandMessage) message);
            onCommandResult(context, (MiPushCommandMessage) message);
        } else if ("command".equals(type)) {
            onCommandResult(context, (MiPushCommandMessage) message);
        } else if ("arrived".equals(type)) {
            onNotificationMessageArrived(context, (MiPushMessage) message);
        } else if ("click".equals(type)) {
            onNotificationMessageClicked(context, (MiPushMessage) message);
        } else if ("passthrough".equals(type)) {
            onReceivePassThroughMessage(context, (MiPushMessage) message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
