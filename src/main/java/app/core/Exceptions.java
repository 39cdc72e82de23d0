package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Error and sharing helpers. */
public class Exceptions {
    /** An error for a failure that cannot happen, keeping the exception as its cause. */
    public static AssertionError wrap(String message, Throwable cause) {
        return new AssertionError(message + ": " + cause.getMessage(), cause);
    }

    /**
     * Shares a zip file with another app. With a label it is sent as the subject; with a title the
     * user picks the app from a chooser under that title.
     */
    public static void shareFile(Activity activity, Uri uri, String label, String title) {
        if ("file".equals(uri.getScheme())) {
            // other apps read a local file through the app's file provider
            uri = DocumentUtils.getUri(activity, new java.io.File(uri.getPath()));
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/zip");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (label != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, label);
        }
        activity.startActivity(title != null ? Intent.createChooser(intent, title) : intent);
    }

    /**
     * Kyber Montgomery reduction (q = 3329): a value congruent to a * 2^-16 mod q, for a in
     * -q*2^15 .. q*2^15.
     */
    public static short montgomeryReduce(int a) {
        short u = (short) (a * 62209);
        return (short) ((a - u * 3329) >> 16);
    }
}
