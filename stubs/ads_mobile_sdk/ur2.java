// Stands in for the Google Mobile Ads SDK internal class ur2 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class ur2 {
    public ur2(Object... args) {
    }
    public java.lang.String a;
    public java.lang.String b;
    public Object c_3;
    public java.lang.String g;
}
