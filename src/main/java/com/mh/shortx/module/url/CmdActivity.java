/*
 * Activity that takes a command string from its "data" extra and passes it to the app's action
 * protocol handler. The static start() is the matching launcher that puts the command into that
 * extra.
 */
package com.mh.shortx.module.url;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mh.shortx.App;

public class CmdActivity extends Activity {

    private String getDataExtra(Intent intent) {
        if (intent == null)
            return null;
        return intent.getStringExtra("data");
    }

    public static void start(Context context, String cmd) {
        // A null context or an empty command is ignored silently, and no activity is started.
        if (TextUtils.isEmpty(cmd) || context == null) return;
        Intent intent = new Intent(context, CmdActivity.class);
        intent.putExtra("data", cmd);
        if (!(context instanceof Activity)) {
            // A context that is not an Activity, such as an Application or Service, needs NEW_TASK
            // to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String cmd = getDataExtra(getIntent());
        if (TextUtils.isEmpty(cmd)) {
            finish();
        } else if(intercept(cmd)){
            // Returning here skips finish(), so an intercepted command leaves the activity open.
            return;
        }else {
            // The handler gets this activity as two of its arguments, and its boolean result
            // decides whether to finish; on false the activity stays open.
            boolean end = App.get().getActionProtocol().handle(this, this, cmd);
            if (end) {
                finish();
            }
        }

    }

    /**
     * 对跳转指令进行拦截
     * @param cmd
     * @return true 拦截成功
     */
    private boolean intercept(String cmd) {
        return false;
    }
}
