// Stands in for the Google Mobile Ads SDK internal class xh1 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class xh1 {
    public xh1(Object... args) {
    }
    public Object b;
}
