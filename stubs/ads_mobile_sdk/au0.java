// Stands in for the Google Mobile Ads SDK internal class au0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class au0 {
    public au0(Object... args) {
    }
    public <T> T b(Object... args) {
        return null;
    }
    public Object b;
}
