// Stands in for an obfuscated internal of the Google Mobile Ads SDK (not served; ad service: plain).
package ads_mobile_sdk;

/** Base of the SDK's shaded protobuf-lite messages; b holds the unknown fields. */
public abstract class cu0 {
    public bm3 b = bm3.f;
}
