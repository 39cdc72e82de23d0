/*
 * Holds one shared MD5 MessageDigest created when the class loads. If MD5 is unavailable, the
 * field stays null, and the error is logged only when debug logging is enabled for the tag.
 */
package app.core;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Md5Digest {
    /**
     * The image loader's log tag.
     */
    public static final String TAG = "ImageLoader";

    public static final MessageDigest MD5_DIGEST;

    static {
        MessageDigest md5Digest = null;
        try {
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Error while instantiating messageDigest", e);
            }
        }
        MD5_DIGEST = md5Digest;
    }
}
