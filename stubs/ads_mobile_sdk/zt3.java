// Stands in for an obfuscated internal of the Google Mobile Ads SDK (not served; ad service: plain).
package ads_mobile_sdk;

/** Immutable byte string of the SDK's shaded protobuf-lite runtime. */
public final class zt3 {
    public static final zt3 b = new zt3(new byte[0]);
    public final byte[] a;

    public zt3(byte[] a) {
        this.a = a;
    }

    public byte a(int index) {
        return a[index];
    }
}
