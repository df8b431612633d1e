/*
 * Plain stand-in for the QQ sign-in of Umeng's QQ SDK (com.umeng.qq.tencent), which no registry
 * serves: a login is answered at once as QQ would after the user agreed, with this install's
 * openid and a new access token. No network.
 */
package com.umeng.qq.tencent;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
