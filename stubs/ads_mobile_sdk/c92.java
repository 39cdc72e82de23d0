// Stands in for the Google Mobile Ads SDK internal class c92 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class c92 {
    public c92(Object... args) {
    }
    public <T> T a(Object... args) {
        return null;
    }
    public <T> T g(Object... args) {
        return null;
    }
    public Object M;
    public Object a;
}
