/*
 * Trampoline screen: takes the URI string from the launching Intent's data, hands it to the app's
 * action protocol handler when it is non-empty, and closes itself at once.
 */
package com.mh.shortx.protocol;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mh.shortx.App;
import com.mh.shortx.common.util.StatusBarHelper;

/**
 * 将 Intent 携带的协议地址交给协议处理器执行后立即关闭
 */
public class ProtocolView extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setTranslucent(this);
        String uri = getIntent().getDataString();
        if(!TextUtils.isEmpty(uri)){
            App.get().getActionProtocol().handle(this, this, uri);
        }
        // Runs even when the URI is null or empty, so this screen never stays open.
        finish();
    }
}
