// Stands in for the Google Mobile Ads SDK internal class w20 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class w20 {
    public w20(Object... args) {
    }
    public yu b;
    public fi0 g;
}
