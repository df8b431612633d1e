/*
 * Pairs a user's profile with a session token.
 */
package com.mh.shortx.module.bean.user;

import smo.edian.libs.base.bean.common.BaseBean;
import smo.edian.libs.base.bean.user.UserToken;

public class UserLoginInfo extends BaseBean {

    private UserInfoBean info;
    private UserToken token;

    public UserInfoBean getInfo() {
        return info;
    }

    public UserToken getToken() {
        return token;
    }

    @Override
    public boolean isValid() {
        // Valid only when the token exists and reports itself valid and info is non-null. The null
        // check comes first, so token.isValid is never called on null. The fields inside info are
        // not checked.
        return token != null && token.isValid() && info != null;
    }

    public void setInfo(UserInfoBean info) {
        this.info = info;
    }

    public void setToken(UserToken token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "UserLoginInfo{" +
                "info=" + info +
                ", token=" + token +
                '}';
    }
}
