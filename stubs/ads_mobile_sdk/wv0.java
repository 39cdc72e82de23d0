// Stands in for the Google Mobile Ads SDK internal class wv0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class wv0 {
    public wv0(Object... args) {
    }
    public static wv0 CUI_NAME_INIT_FIREBASE_ANALYTICS;
    public static wv0 CUI_NAME_PERSISTENT_CACHE_FILE_DELETE;
}
