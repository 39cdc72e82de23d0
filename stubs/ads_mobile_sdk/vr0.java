// Stands in for the Google Mobile Ads SDK internal class vr0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class vr0 {
    public vr0(Object... args) {
    }
}
