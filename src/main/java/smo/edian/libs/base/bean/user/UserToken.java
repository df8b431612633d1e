/*
 * A serializable token together with its expiry, which isValid checks against the device clock.
 */
package smo.edian.libs.base.bean.user;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A session token; "expire" is in unix seconds, 0 for no expiry.
 */
public class UserToken implements Serializable {

    private static final long serialVersionUID = 1L;

    private String token;
    private long expire;

    public UserToken() {
    }

    public UserToken(String token, long expire) {
        this.token = token;
        this.expire = expire;
    }

    public String getToken() {
        return token;
    }

    public boolean isValid() {
        // Milliseconds are divided by 1000 so the comparison is in seconds. For example, an expire
        // of 100 is valid only while the clock reads below 100 seconds. A negative expire also
        // means no expiry, and an expire equal to the current second is already invalid.
        return !TextUtils.isEmpty(token) && (expire <= 0 || expire > System.currentTimeMillis() / 1000);
    }

    @Override
    public String toString() {
        return "UserToken{token='" + token + "', expire=" + expire + '}';
    }
}
