/*
 * Converts between MIME types and extensions through the platform MimeTypeMap, normalising case
 * and dropping parameters first.
 */
package smo.edian.libs.base.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

/**
 * File extensions and MIME types.
 */
public class MimeUtils {

    /**
     * The extension with its leading dot for a MIME type, e.g. ".apk", or null when unknown.
     */
    public static String getExtension(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) return null;
        // Parameters after ";" are dropped and case is lowered, so "Text/HTML; charset=utf-8"
        // looks up "text/html".
        String type = mimeType.split(";")[0].trim().toLowerCase();
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        // The APK type is filled in by hand for when the platform map lacks it.
        if (ext == null && "application/vnd.android.package-archive".equals(type)) ext = "apk";
        return ext == null ? null : "." + ext;
    }

    public static String getMimeType(String fileName) {
        // Only the text after the last dot counts: archive.tar.gz looks up gz. A null name, or one
        // with no dot, gives null.
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot < 0) return null;
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase());
    }
}
