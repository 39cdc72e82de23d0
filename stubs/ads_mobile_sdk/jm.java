// Stands in for the Google Mobile Ads SDK internal class jm (obfuscated, not served): plain.
package ads_mobile_sdk;

public class jm {
    public jm(Object... args) {
    }
}
