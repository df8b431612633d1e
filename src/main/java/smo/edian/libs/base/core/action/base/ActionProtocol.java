/*
 * Dispatches a url to two overridable steps, page handling first and general handling second, and
 * reports whether either one claimed it; both defaults decline.
 */
package smo.edian.libs.base.core.action.base;

import android.content.Context;
import android.text.TextUtils;

/**
 * Opens the app's urls: a page url first, then any other url. An app replaces both steps.
 */
public class ActionProtocol {

    /**
     * @param caller who asked, e.g. the web page a link is in
     * @return whether the url was handled
     */
    public boolean handle(Object caller, Context context, String url) {
        // A null context, or a null or empty url, is refused before either step runs.
        if (context == null || TextUtils.isEmpty(url)) return false;
        // The || short-circuits, so handleUrl runs only when handlePage declined.
        return handlePage(caller, context, url) || handleUrl(caller, context, url);
    }

    protected boolean handlePage(Object caller, Context context, String url) {
        return false;
    }

    protected boolean handleUrl(Object caller, Context context, String url) {
        return false;
    }
}
