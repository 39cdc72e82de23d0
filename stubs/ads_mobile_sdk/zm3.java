// Stands in for the Google Mobile Ads SDK internal class zm3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class zm3 {
    public zm3(Object... args) {
    }
    public app.core.DelayedExecutor e;
    public Object f;
    public Object g;
    public Object h;
}
