// Stands in for an obfuscated internal of the Google Mobile Ads SDK (not served; ad service: plain).
package ads_mobile_sdk;

/** A public ad error: description and code. */
public final class mp {
    public mp(String description, int code) {
    }
}
