// Stands in for the Google Mobile Ads SDK internal class c6 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class c6 {
    public c6(Object... args) {
    }
    public <T> T b(Object... args) {
        return null;
    }
    public Object a;
    public Object b;
}
