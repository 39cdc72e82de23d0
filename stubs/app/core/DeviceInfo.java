// Stands in for a Google Mobile Ads SDK internal (ads, not served): plain.
package app.core;

public class DeviceInfo {
    public DeviceInfo(int p0) {
    }

    public static boolean isEmulator() {
        return android.os.Build.FINGERPRINT.startsWith("generic") || android.os.Build.PRODUCT.contains("sdk");
    }
}
