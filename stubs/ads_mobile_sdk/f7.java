// Stands in for the Google Mobile Ads SDK internal class f7 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class f7 {
    public f7(Object... args) {
    }
    public Object b;
}
