// Stands in for the Google Mobile Ads SDK internal class ha (obfuscated, not served): plain.
package ads_mobile_sdk;

public class ha {
    public ha(Object... args) {
    }
}
