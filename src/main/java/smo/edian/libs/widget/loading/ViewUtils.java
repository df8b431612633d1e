/*
 * Package-private shortcuts over View.findViewById and ContextCompat.getColor; the latter reads a
 * color resource the same way on every API level.
 */
package smo.edian.libs.widget.loading;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * View lookups for the status pages.
 */
class ViewUtils {

    static View findView(View root, int id) {
        return root.findViewById(id);
    }

    static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
