// Stands in for the Google Mobile Ads SDK internal class iy0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class iy0 {
    public iy0(Object... args) {
    }
    public Object o;
    public static Object w;
}
