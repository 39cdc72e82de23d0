package app.core;

import android.content.pm.ApkChecksum;
import android.content.pm.Checksum;
import android.content.pm.PackageManager;

import java.util.List;

/** Hands the whole-APK SHA-256 of the base APK, in lower-case hex, to the callback ("" when none came). */
public final class ChecksumListener implements PackageManager.OnChecksumsReadyListener {
    public final ResultCallback callback;

    public ChecksumListener(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onChecksumsReady(List<ApkChecksum> checksums) {
        for (ApkChecksum checksum : checksums) {
            if (checksum.getSplitName() == null && checksum.getType() == Checksum.TYPE_WHOLE_SHA256) {
                StringBuilder hex = new StringBuilder();
                for (byte b : checksum.getValue()) {
                    hex.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
                }
                callback.complete(hex.toString());
                return;
            }
        }
        callback.complete("");
    }
}
