// Stands in for the Google Mobile Ads SDK internal class j (obfuscated, not served): plain.
package ads_mobile_sdk;

public class j {
    public j(Object... args) {
    }
}
