// Stands in for the Google Mobile Ads SDK internal class um0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class um0 {
    public um0(Object... args) {
    }
    public Object a;
    public kz2 c_3;
    public yu d;
}
