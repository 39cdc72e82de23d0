// Stands in for the Google Mobile Ads SDK internal class du0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class du0 extends dv0 {
    public du0(Throwable cause) {
        super(cause);
    }
}
