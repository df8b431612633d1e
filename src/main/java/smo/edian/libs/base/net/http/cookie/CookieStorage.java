/*
 * Keeps cookie strings per host so a cookie jar can reload them.
 */
package smo.edian.libs.base.net.http.cookie;

import java.util.ArrayList;

public interface CookieStorage {
    ArrayList<String> getCookies(String host);

    void setCookies(String host, ArrayList<String> cookies);
}
