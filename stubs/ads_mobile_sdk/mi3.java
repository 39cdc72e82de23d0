// Stands in for the Google Mobile Ads SDK internal class mi3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class mi3 {
    public mi3(ur2 a, fh1 b, tu2 c_3, s8 d) {
        this.a = a;
        this.b = b;
        this.c_3 = c_3;
        this.d = d;
    }
    public ur2 a;
    public fh1 b;
    public tu2 c_3;
    public s8 d;
}
