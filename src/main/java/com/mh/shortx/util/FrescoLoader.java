/*
 * Loads a URL into a Fresco SimpleDraweeView and remembers the last loaded URL in the view's
 * R.id.icon tag, so a repeated call with the same URL does nothing.
 */
package com.mh.shortx.util;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mh.xqyluf.R;

import smo.edian.libs.base.core.log.Logger2;

public class FrescoLoader {
    /**
     * A null view is ignored. A null URL clears the image and the tag, so the next URL loads.
     */
    public static void loadImage(SimpleDraweeView view, String url) {
        if (view == null) {
            return;
        }
        if (url == null) {
            view.setImageURI((Uri) null);
            view.setTag(R.id.icon, null);
            return;
        } else if (url.startsWith("//")) {
            url = "https:" + url;
        }
        if (url.equals(view.getTag(R.id.icon))) {
            return;
        }
        view.setTag(R.id.icon, url);
        // The ".gif" check ignores case. GIFs need a controller with autoplay turned on, and other
        // images go through setImageURI.
        if (url.toLowerCase().endsWith(".gif")) {
            DraweeController controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse(url)).build();
            view.setController(controller);
        } else {
            Logger2.log("FrescoUtil", url);
            view.setImageURI(Uri.parse(url));
        }
    }
}
