// Stands in for the Google Mobile Ads SDK internal class kv0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class kv0 {
    public kv0(Object... args) {
    }
    public static <T> T b(Object... args) {
        return null;
    }
    public static <T> T c(Object... args) {
        return null;
    }
    public static <T> T h(Object... args) {
        return null;
    }
    public static <T> T l(Object... args) {
        return null;
    }
    public static <T> T m(Object... args) {
        return null;
    }
    public static <T> T n(Object... args) {
        return null;
    }
    public static <T> T r(Object... args) {
        return null;
    }
    public static <T> T s(Object... args) {
        return null;
    }
    public static <T> T y(Object... args) {
        return null;
    }
    public static void v(kv0 message, int value) {
    }
}
