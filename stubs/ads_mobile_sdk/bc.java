// Stands in for the Google Mobile Ads SDK internal class bc (obfuscated, not served): plain.
package ads_mobile_sdk;

public class bc {
    public bc(Object... args) {
    }
}
