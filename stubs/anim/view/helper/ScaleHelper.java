/*
 * Stand-in for the maker's view-animation library (anim.view.helper).
 */
package anim.view.helper;

import android.view.View;

public class ScaleHelper {

    public static void setScale(View view, float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
