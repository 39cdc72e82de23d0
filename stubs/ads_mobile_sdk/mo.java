// Stands in for the Google Mobile Ads SDK internal class mo (obfuscated, not served): plain.
package ads_mobile_sdk;

public class mo {
    public mo(Object... args) {
    }
}
