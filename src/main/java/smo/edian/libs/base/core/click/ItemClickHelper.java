/*
 * One shared click listener that reads the url stored on the clicked view under the R.id.url tag
 * and passes it to UrlRouter, with the view as the caller.
 */
package smo.edian.libs.base.core.click;

import android.view.View;

import smo.edian.libs.base.R;
import smo.edian.libs.base.route.url.UrlRouter;

/**
 * A click listener that opens the url tagged on the clicked view.
 */
public class ItemClickHelper {

    private static final ItemClickHelper instance = new ItemClickHelper();

    private final View.OnClickListener clickListener = v -> {
        Object url = v.getTag(R.id.url);
        // A missing tag, or a tag that is not a String, makes the click do nothing.
        if (url instanceof String) {
            UrlRouter.getInstance().open(v, v.getContext(), (String) url);
        }
    };

    public static ItemClickHelper getInstance() {
        return instance;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
