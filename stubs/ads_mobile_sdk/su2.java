// Stands in for the Google Mobile Ads SDK internal class su2 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class su2 extends Exception {
    public su2(String message) {
        super(message);
    }
}
