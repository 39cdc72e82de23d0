// Stands in for the Google Mobile Ads SDK internal class jy0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class jy0 {
    public jy0(Object... args) {
    }
    public Object a;
}
