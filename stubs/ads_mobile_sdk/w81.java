// Stands in for the Google Mobile Ads SDK internal class w81 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class w81 {
    public w81(Object... args) {
    }
}
