// Stands in for the Google Mobile Ads SDK internal class fi0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class fi0 {
    public fi0(Object... args) {
    }
    public <T> T b(Object... args) {
        return null;
    }
    public app.core.LazyProvider b;
}
