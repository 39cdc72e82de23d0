package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public final class HexUtils {
    private HexUtils() {
    }

    /**
     * Bytes of a hex string, two digits per byte, e.g. "0aff" gives {10, -1}.
     */
    public static byte[] decode(String hex) {
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) ((Character.digit(hex.charAt(2 * i), 16) << 4) | Character.digit(hex.charAt(2 * i + 1), 16));
        }
        return out;
    }

    /**
     * Opens the companion app that backs up sensitive data (messages, call logs), or its store
     * page when it is not installed.
     */
    public static void startSensitiveBackup(Activity activity) {
        if (activity == null) return;
        try {
            Intent launch = activity.getPackageManager().getLaunchIntentForPackage(PackageNames.backupPackage);
            if (launch == null) {
                launch = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PackageNames.backupPackage));
            }
            activity.startActivity(launch);
        } catch (Exception e) {
            Log.e("3c.app.am", "Failed to start sensitive data backup", e);
        }
    }
}
