// Stands in for the Google Mobile Ads SDK internal class se2 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class se2 {
    public se2(Object... args) {
    }
    public <T> T getNumber(Object... args) {
        return null;
    }
}
