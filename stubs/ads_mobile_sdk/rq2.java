// Stands in for the Google Mobile Ads SDK internal class rq2 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class rq2 {
    public rq2(Object... args) {
    }
}
