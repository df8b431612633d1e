/*
 * Plain stand-in for Xiaomi push (com.xiaomi.mipush.sdk), which no registry serves: registration,
 * accounts, aliases and topics are kept on the device and answered to the app's push receiver as
 * command results, the way the push service delivers them; messages reach the receiver as the
 * broadcast described in PushMessageReceiver. No network.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_UNSET_ALIAS = "unset-alias";
    public static final String COMMAND_SET_ACCOUNT = "set-account";
    public static final String COMMAND_UNSET_ACCOUNT = "unset-account";
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
    public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscibe-topic";
    public static final String COMMAND_SET_ACCEPT_TIME = "accept-time";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString();
            prefs.edit().putString("reg_id", regId).apply();
        }
        Logger.log("register " + appId);
        answer(context, "register", COMMAND_REGISTER, regId);
    }

    /**
     * Only clears the stored state here; the SDK also unregisters from the push service.
     */
    public static void unregisterPush(Context context) {
        prefs(context).edit().clear().apply();
    }

    public static void setAlias(Context context, String alias, String category) {
        change(context, "alias", alias, true);
        answer(context, "command", COMMAND_SET_ALIAS, alias);
    }

    public static void setUserAccount(Context context, String account, String category) {
        change(context, "account", account, true);
        answer(context, "command", COMMAND_SET_ACCOUNT, account);
    }

    public static void unsetUserAccount(Context context, String account, String category) {
        change(context, "account", account, false);
        answer(context, "command", COMMAND_UNSET_ACCOUNT, account);
    }

    public static void subscribe(Context context, String topic, String category) {
        change(context, "topic", topic, true);
        answer(context, "command", COMMAND_SUBSCRIBE_TOPIC, topic);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        change(context, "topic", topic, false);
        answer(context, "command", COMMAND_UNSUBSCRIBE_TOPIC, topic);
    }

    public static List<String> getAllTopic(Context context) {
        return new ArrayList<>(prefs(context).getStringSet("topic", new HashSet<>()));
    }

    public static List<String> getAllUserAccount(Context context) {
        return new ArrayList<>(prefs(context).getStringSet("account", new HashSet<>()));
    }

    public static void reportMessageClicked(Context context, MiPushMessage message) {
        Logger.log("clicked " + message);
    }

    private static void change(Context context, String key, String value, boolean add) {
        SharedPreferences prefs = prefs(context);
        Set<String> values = new HashSet<>(prefs.getStringSet(key, new HashSet<>()));
        if (add) values.add(value); else values.remove(value);
        prefs.edit().putStringSet(key, values).apply();
    }

    private static void answer(Context context, String type, String command, String argument) {
        MiPushCommandMessage message = new MiPushCommandMessage(command, Arrays.asList(argument), 0, null);
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION)
                .setPackage(context.getPackageName())
                .putExtra("type", type)
                .putExtra("message", message));
    }
}
