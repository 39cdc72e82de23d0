// Stands in for the Google Mobile Ads SDK internal class l11 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class l11 {
    public l11(Object... args) {
    }
    public t11 a;
    public hs b;
    public w81 c_3;
}
