// Stands in for the Google Mobile Ads SDK internal class qv (obfuscated, not served): plain.
package ads_mobile_sdk;

public class qv {
    public qv(Object... args) {
    }
}
