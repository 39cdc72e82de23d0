// Stands in for the Google Mobile Ads SDK internal class lw0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class lw0 extends dv0 {
    public lw0(Throwable cause) {
        super(cause);
    }
}
