// Stands in for the Google Mobile Ads SDK internal class l7 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class l7 extends RuntimeException {
    public l7(Throwable cause) {
        super(cause);
    }
}
