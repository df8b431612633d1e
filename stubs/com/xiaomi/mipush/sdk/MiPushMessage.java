/*
 * Plain stand-in for Xiaomi push (com.xiaomi.mipush.sdk), which no registry serves: registration,
 * accounts, aliases and topics are kept on the device and answered to the app's push receiver as
 * command results, the way the push service delivers them; messages reach the receiver as the
 * broadcast described in PushMessageReceiver. No network.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {

    private String content;
    private HashMap<String, String> extra = new HashMap<>();

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra == null ? null : new HashMap<>(extra);
    }

    @Override
    public String toString() {
        return "MiPushMessage{content='" + content + "', extra=" + extra + '}';
    }
}
