// Stands in for the Google Mobile Ads SDK internal class zm3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class zm3 {
    public app.core.DelayedExecutor e;
    public boolean f;
    public int g;
    public long h;
}
