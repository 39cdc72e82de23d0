// Stands in for the Google Mobile Ads SDK internal class te2 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class te2 {
    public te2(Object... args) {
    }
    public static <T> T b(Object... args) {
        return null;
    }
    public static <T> T d(Object... args) {
        return null;
    }
    public static <T> T m(Object... args) {
        return null;
    }
    public static <T> T o(Object... args) {
        return null;
    }
    public static <T> T f(Object... args) {
        return null;
    }
}
