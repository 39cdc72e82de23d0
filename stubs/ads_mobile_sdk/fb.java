// Stands in for the Google Mobile Ads SDK internal class fb (obfuscated, not served): plain.
package ads_mobile_sdk;

public class fb {
    public fb(Object... args) {
    }
}
