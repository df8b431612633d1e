/*
 * Resolves a named folder under the app's external files directory when external storage is
 * mounted, else under internal files, and creates it by default.
 */
package smo.edian.libs.base.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folders for downloads: on external storage when it is mounted, else in the app's files.
 */
public class StorageUtils {

    public static File getDir(Context context, String name) {
        return getDir(context, name, true);
    }

    /**
     * @param create whether to make the folder when it is missing
     */
    public static File getDir(Context context, String name, boolean create) {
        File root = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalFilesDir can still return null while mounted; the internal fallback below
            // covers both cases.
            root = context.getExternalFilesDir(null);
        }
        if (root == null) root = context.getFilesDir();
        File dir = new File(root, name == null ? "" : name);
        // With create false, the returned File may name a folder that does not exist.
        if (create && !dir.exists()) dir.mkdirs();
        return dir;
    }
}
