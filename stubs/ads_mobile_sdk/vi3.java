// Stands in for the Google Mobile Ads SDK internal class vi3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class vi3 {
    public vi3(Object... args) {
    }
    public Object a;
    public <T> T a(Object... args) {
        return null;
    }
}
