// Stands in for the Google Mobile Ads SDK internal class dq2 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class dq2 {
    public dq2(Object... args) {
    }
    public Object y;
    public static Object z;
}
