// Stands in for the Google Mobile Ads SDK internal class a21 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class a21 {
    public a21(Object... args) {
    }
    public int a;
    public Object b;
    public java.util.Map c;
    public Object d;
}
