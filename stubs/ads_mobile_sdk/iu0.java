// Stands in for the Google Mobile Ads SDK internal class iu0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class iu0 extends dv0 {
    public iu0(Throwable cause) {
        super(cause);
    }
}
