// Stands in for the Google Mobile Ads SDK internal class z03 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class z03 {
    public z03(Object... args) {
    }
    public final java.util.concurrent.atomic.AtomicBoolean g = new java.util.concurrent.atomic.AtomicBoolean();
}
