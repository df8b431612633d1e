/*
 * Receives WeChat's callbacks through its SDK: onCreate and onNewIntent hand the intent to the
 * api, which calls onReq or onResp, and the activity finishes after either one. A login answer
 * goes to the static callback, which is cleared before it is used, so a second answer finds
 * nothing to call.
 */
package com.mh.shortx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mh.shortx.App;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Where WeChat answers a login request: the answer goes to the waiting login callback, once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * The login waiting for WeChat's answer; set by the request, cleared by the answer.
     */
    public static WXLoginCallback mWXLoginCallback;

    public interface WXLoginCallback {
        void onWeChatCode(String code);

        void onError(String message);
    }

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, App.WX_APP_ID, false);
        // An intent the SDK cannot handle closes the screen at once.
        if (!api.handleIntent(getIntent(), this)) finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) finish();
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        WXLoginCallback callback = mWXLoginCallback;
        // Cleared before the call, so the callback runs at most once, even if it starts a new
        // login.
        mWXLoginCallback = null;
        // A response that is not a login answer is ignored, but it has still cleared the callback.
        if (callback != null && resp instanceof SendAuth.Resp) {
            // Only an OK answer carries a code; a cancel and any other error both go to onError,
            // the latter with the error code.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                callback.onWeChatCode(((SendAuth.Resp) resp).code);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                callback.onError("用户取消授权!");
            } else {
                callback.onError("微信授权失败:" + resp.errCode);
            }
        }
        finish();
    }
}
