// Stands in for an obfuscated internal of the Google Mobile Ads SDK (not served; ad service: plain).
package ads_mobile_sdk;

/** A failed result: the error and its code. */
public final class yu0 {
    public final Throwable a;
    public final int b;

    public yu0(Throwable a, int b) {
        this.a = a;
        this.b = b;
    }
}
