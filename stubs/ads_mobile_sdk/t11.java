// Stands in for the Google Mobile Ads SDK internal class t11 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class t11 {
    public t11(Object... args) {
    }
    public yu a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
}
