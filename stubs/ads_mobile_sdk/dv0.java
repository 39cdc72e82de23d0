// Stands in for the Google Mobile Ads SDK internal class dv0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class dv0 extends RuntimeException {
    public dv0(Throwable cause) {
        super(cause);
    }
}
