// Stands in for the Google Mobile Ads SDK internal class mo (obfuscated, not served): plain.
package ads_mobile_sdk;

public class mo {
    public final Object a;
    public final Object b;

    public mo(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
