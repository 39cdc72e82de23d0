// Stands in for the Google Mobile Ads SDK internal class jp0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class jp0 {
    public jp0(Object... args) {
    }
    public static Object c_3;
}
