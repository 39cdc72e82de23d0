// Stands in for the Google Mobile Ads SDK internal class xv (obfuscated, not served): plain.
package ads_mobile_sdk;

public class xv {
    public xv(Object... args) {
    }
    public static <T> T b(Object... args) {
        return null;
    }
    public static void c(String message, Throwable error) {
    }
}
