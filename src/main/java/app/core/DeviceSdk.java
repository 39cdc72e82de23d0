/*
 * Holds the Android SDK level, read once at class load, and stays null where it can't be read.
 */
package app.core;

public abstract class DeviceSdk {
    public static final Integer sdkInt = readSdkInt();

    // Reads Build.VERSION.SDK_INT by reflection; null when unavailable or not positive.
    private static Integer readSdkInt() {
        Integer num = null;
        try {
            int intValue = ((Integer) Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null)).intValue();
            if (intValue > 0) {
                num = Integer.valueOf(intValue);
            }
            return num;
        } catch (Throwable unused) {
            return num;
        }
    }
}
