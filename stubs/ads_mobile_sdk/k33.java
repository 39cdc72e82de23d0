// Stands in for the Google Mobile Ads SDK internal class k33 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class k33 {
    public k33(Object... args) {
    }
    public final java.util.Collection<Object> e = new java.util.ArrayList<>();
    public final Object f = new Object();
}
