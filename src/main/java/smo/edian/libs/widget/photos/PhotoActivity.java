/*
 * Opens a single picture by wrapping its url in a one-element list and passing it to
 * PhotosActivity as both the current and the only item. A null or empty url opens nothing.
 */
package smo.edian.libs.widget.photos;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

/**
 * Opens one picture full screen.
 */
public class PhotoActivity {

    /**
     * @param shared the view the picture was tapped in
     */
    public static void start(Context context, View shared, String url) {
        if (TextUtils.isEmpty(url)) return;
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        PhotosActivity.start(context, url, urls);
    }
}
