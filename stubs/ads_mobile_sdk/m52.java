// Stands in for the Google Mobile Ads SDK internal class m52 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class m52 {
    public m52(Object... args) {
    }
    public <T> T invoke(Object... args) {
        return null;
    }
}
