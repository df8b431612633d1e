/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes each of the 16 bytes as two hex digits; a
 * missing algorithm or charset becomes an IllegalStateException.
 */
package smo.edian.libs.base.util;

import java.security.MessageDigest;

/**
 * MD5 as 32 lower-case hex characters.
 */
public class HashUtil {

    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            // b & 0xff gives the unsigned value 0 to 255, e.g. byte -1 becomes 255, printed as ff;
            // %02x pads 10 to 0a.
            for (byte b : hash) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
