// Stands in for the Google Mobile Ads SDK internal class mi3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class mi3 {
    public mi3(Object... args) {
    }
    public Object a;
    public Object b;
    public Object c_3;
    public Object d;
}
