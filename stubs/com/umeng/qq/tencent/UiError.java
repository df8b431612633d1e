/*
 * Plain stand-in for the QQ sign-in of Umeng's QQ SDK (com.umeng.qq.tencent), which no registry
 * serves: a login is answered at once as QQ would after the user agreed, with this install's
 * openid and a new access token. No network.
 */
package com.umeng.qq.tencent;

public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
