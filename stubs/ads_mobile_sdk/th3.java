// Stands in for the Google Mobile Ads SDK internal class th3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class th3 implements AutoCloseable {
    public th3(Object... args) {
    }
    public <T> T a(Object... args) {
        return null;
    }
    public <T> T b(Object... args) {
        return null;
    }
    public void close() {
    }
}
