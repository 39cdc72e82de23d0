// Stands in for the Google Mobile Ads SDK internal class dd0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class dd0 {
    public dd0(Object... args) {
    }
    public ed0 a() {
        return new ed0();
    }
    public void b(boolean flag) {
    }
    public Object b;
    public Object c_3;
    public Object d;
    public Object f;
    public Object g;
    public Object h;
}
