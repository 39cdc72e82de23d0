// Stands in for the Google Mobile Ads SDK internal class dd0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class dd0 {
    public dd0(Object... args) {
    }
    public <T> T a(Object... args) {
        return null;
    }
    public <T> T b(Object... args) {
        return null;
    }
    public Object b;
    public Object c_3;
    public Object d;
    public Object f;
    public Object g;
    public Object h;
}
