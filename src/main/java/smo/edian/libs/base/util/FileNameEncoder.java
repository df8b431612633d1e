/*
 * Names a file by the MD5 hex of the url; a null url hashes like an empty one.
 */
package smo.edian.libs.base.util;

/**
 * A file name for a url: the same url always gives the same name.
 */
public class FileNameEncoder {

    public static String encode(String url) {
        return HashUtil.digest(url == null ? "" : url);
    }
}
