/*
 * Starts a view intent for a file. The three public methods only choose the MIME type and hand
 * over to open, which gets the Uri from BaseApp and does nothing when it gets none.
 */
package smo.edian.libs.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import smo.edian.libs.base.BaseApp;

/**
 * Opens a downloaded file in the app that views its type.
 */
public class FileUtils {

    public static void openImage(Context context, File file) {
        open(context, file, "image/*");
    }

    public static void openVideo(Context context, File file) {
        open(context, file, "video/*");
    }

    public static void openFile(Context context, File file) {
        String ext = MimeUtils.getMimeType(file.getName());
        open(context, file, ext == null ? "*/*" : ext);
    }

    private static void open(Context context, File file, String type) {
        Uri uri = BaseApp.getApp().getFileUri(file);
        if (uri == null) return;
        // NEW_TASK lets a context that is not an activity start the intent, and the read grant
        // lets the viewer open the Uri.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no app views this type
        }
    }
}
