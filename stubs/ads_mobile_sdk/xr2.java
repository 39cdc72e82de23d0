// Stands in for the Google Mobile Ads SDK internal class xr2 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class xr2 extends Exception {
    public xr2(String message) {
        super(message);
    }
}
