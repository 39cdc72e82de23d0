// Stands in for the Google Mobile Ads SDK internal class t11 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class t11 {
    public t11(Object... args) {
    }
    public yu a;
    public app.core.LazyProvider b;
    public app.core.LazyProvider c;
    public ci3 d;
    public ci3 e;
}
