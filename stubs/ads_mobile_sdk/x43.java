// Stands in for the Google Mobile Ads SDK internal class x43 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class x43 {
    public x43(Object... args) {
    }
    public static Object c_3;
}
