// Stands in for the Google Mobile Ads SDK internal class qd1 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class qd1 {
    public qd1(Object... args) {
    }
}
