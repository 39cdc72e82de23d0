// Stands in for the Google Mobile Ads SDK internal class ru2 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class ru2 {
    public ru2(Object... args) {
    }
}
