// Stands in for an obfuscated internal of the Google Mobile Ads SDK (not served; ad service: plain).
package ads_mobile_sdk;

/** Holds one value. */
public final class c7 {
    public final Object a;

    public final int kind;

    public c7(Object a) {
        this(0, a);
    }

    public c7(int kind, Object a) {
        this.kind = kind;
        this.a = a;
    }
}
