// Stands in for the Google Mobile Ads SDK internal class oc3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class oc3 {
    public oc3(Object... args) {
    }
    public Object a;
}
