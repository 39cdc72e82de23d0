// Stands in for the Google Mobile Ads SDK internal class b01 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class b01 {
    public b01(Object... args) {
    }
    public Object b;
    public Object c_3;
}
