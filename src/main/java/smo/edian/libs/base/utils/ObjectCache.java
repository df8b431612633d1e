/*
 * Persists Serializable objects as one file each under object_cache in the internal files
 * directory. The group becomes the folder and the key the file name, both Base64-encoded so any
 * text makes a valid path segment, e.g. a key containing "/" stays one name. Reads and writes are
 * synchronized on the instance.
 */
package smo.edian.libs.base.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import smo.edian.libs.base.util.Base64Util;

/**
 * Objects kept across starts, by group and key, as Java-serialized files in the app's files.
 */
public class ObjectCache {

    private final File root;

    private ObjectCache(Context context) {
        root = new File(context.getFilesDir(), "object_cache");
    }

    public static ObjectCache get(Context context) {
        return new ObjectCache(context);
    }

    /**
     * Stores the object, or removes the entry for null.
     */
    public synchronized boolean putObject(String group, String key, Serializable value) {
        File file = file(group, key);
        // Null removes the entry; the result is true when the file was absent or got deleted.
        if (value == null) return !file.exists() || file.delete();
        // The group folder is created on demand before writing.
        file.getParentFile().mkdirs();
        // Writing to a .tmp sibling and then renaming it means a failed write leaves any earlier
        // value in place. The tmp file is removed on failure, and the result is renameTo's.
        File tmp = new File(file.getPath() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            out.writeObject(value);
        } catch (Exception e) {
            tmp.delete();
            return false;
        }
        return tmp.renameTo(file);
    }

    /**
     * The stored object, or def when there is none or it can't be read.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getObject(String group, String key, T def) {
        File file = file(group, key);
        // A missing entry returns def without opening anything. A corrupt file, a class that no
        // longer exists or a changed serial version also returns def through the catch.
        if (!file.isFile()) return def;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The cast is unchecked: a stored object of a type other than T only fails where the
            // caller uses it.
            return (T) in.readObject();
        } catch (Exception e) {
            return def;
        }
    }

    private File file(String group, String key) {
        return new File(new File(root, Base64Util.encode(group)), Base64Util.encode(key));
    }
}
