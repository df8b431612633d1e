/*
 * Empties the app's internal cache directory by walking it depth first: every file and subfolder
 * is deleted, and the cache directory itself stays.
 */
package smo.edian.libs.base.util;

import android.content.Context;

import java.io.File;

/**
 * The app's disk cache folder.
 */
public class AppCache {

    private final File dir;

    private AppCache(Context context) {
        dir = context.getCacheDir();
    }

    public static AppCache getInstance(Context context) {
        return new AppCache(context.getApplicationContext());
    }

    /**
     * Deletes everything in the cache folder, keeping the folder.
     */
    public void clear() {
        delete(dir, false);
    }

    private static void delete(File file, boolean self) {
        // A missing folder, or a null from getCacheDir, ends the walk without error.
        if (file == null || !file.exists()) return;
        File[] children = file.listFiles();
        // Children go before their parent because File.delete fails on a non-empty folder.
        // listFiles returns null for a plain file, which skips the loop.
        if (children != null) for (File child : children) delete(child, true);
        if (self) file.delete();
    }
}
