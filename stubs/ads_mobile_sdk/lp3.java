// Stands in for the Google Mobile Ads SDK internal class lp3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class lp3 {
    public lp3(Object... args) {
    }
    public static java.util.concurrent.atomic.AtomicBoolean a;
    public static Object e;
}
