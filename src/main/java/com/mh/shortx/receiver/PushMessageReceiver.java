/*
 * Turns push messages into in-app actions. Arrived notifications are ignored. Clicked
 * notifications and pass-through messages both go through dispatchMessage. Pass-through messages
 * first drop "notice" actions that the current user sent. dispatchMessage reads the action name
 * from the extras and passes it, with its value, to a new PushActionHandler.
 */
package com.mh.shortx.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.mh.shortx.login.UserSession;
import com.mh.shortx.push.PushActionHandler;
import com.mh.shortx.push.PushManager;
import com.mh.shortx.module.push.receiver.XPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Map;

public class PushMessageReceiver extends XPushMessageReceiver {

    public static final String KEY_USER_ID = "uid";
    public static final String KEY_ACTION = "action";

    /**
     * Left empty on purpose: a notification only triggers an action when it is clicked.
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) { }

    /**
     * Does nothing when the message or its extras are null, or the "action" extra is empty.
     */
    private void dispatchMessage(Context context, MiPushMessage message) {
        if (null != message && null != message.getExtra()) {
            String action = message.getExtra().get(KEY_ACTION);
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // The action name is also the key of its value. For example, extras {action: "open",
            // open: "123"} lead to handleAction(context, "open", "123"). A missing value is passed
            // as "".
            String value = message.getExtra().get(action);
            if(null == value){
                value = "";
            }
            new PushActionHandler().handleAction(context, action, value);
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        if (null == message) {
            return;
        }
        dispatchMessage(context, message);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        PushManager.logDebug("接收到透传消息" + message);
        if (null == message) {
            return;
        }
        Map<String, String> extra = message.getExtra();
        if (null == extra) {
            return;
        }

        // 当前用户自己发出的通知不再处理
        String action = extra.get(KEY_ACTION);
        if("notice".equals(action)) {
            // The user id is turned into a string so it can be compared with the "uid" extra. A
            // match means the current user sent this notice, so it is dropped.
            if (("" + UserSession.getInstance().getUserId()).equals(extra.get(KEY_USER_ID))) {
                return;
            }
        }
        dispatchMessage(context, message);
    }

}
