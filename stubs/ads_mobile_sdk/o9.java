// Stands in for an obfuscated internal of the Google Mobile Ads SDK (not served; ad service: plain).
package ads_mobile_sdk;

/** An ad price: type, value, precision and currency. */
public final class o9 {
    public o9(q9 type, long value, int precision, String currency) {
    }
}
