// Stands in for an obfuscated internal of the Google Mobile Ads SDK (not served; ad service: plain).
package ads_mobile_sdk;

/** A successful result. */
public final class xu0 {
    public final Object a;

    public xu0(Object a) {
        this.a = a;
    }
}
