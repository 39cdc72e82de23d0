// Stands in for the Google Mobile Ads SDK internal class an (obfuscated, not served): plain.
package ads_mobile_sdk;

public class an {
    public an(Object... args) {
    }
}
