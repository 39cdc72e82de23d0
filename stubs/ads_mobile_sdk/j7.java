// Stands in for the Google Mobile Ads SDK internal class j7 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class j7 {
    public j7(Object... args) {
    }
    public <T> T K(Object... args) {
        return null;
    }
    public <T> T u(Object... args) {
        return null;
    }
}
