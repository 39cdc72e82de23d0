// Stands in for the Google Mobile Ads SDK internal class yk (obfuscated, not served): plain.
package ads_mobile_sdk;

public class yk {
    public yk(Object... args) {
    }
}
