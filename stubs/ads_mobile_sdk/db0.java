// Stands in for the Google Mobile Ads SDK internal class db0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class db0 {
    public db0(Object... args) {
    }
    public static Object E;
    public Object G;
    public rg0 M0;
    public Object S3;
    public bb0 T3;
    public Object b0;
    public Object c_3;
    public Object d;
    public Object h;
    public static Object h3;
    public Object t;
    public rg0 u;
    public Object u0;
}
