// Stands in for the Google Mobile Ads SDK internal class w53 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class w53 {
    public w53(Object... args) {
    }
    public vi3 d;
}
