// Stands in for the Google Mobile Ads SDK internal class vw2 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class vw2 {
    public vw2(Object... args) {
    }
}
