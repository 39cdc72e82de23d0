// Stands in for the Google Mobile Ads SDK internal class yi1 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class yi1 extends Exception {
    public yi1(String message) {
        super(message);
    }
}
