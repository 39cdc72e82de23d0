// Stands in for the Google Mobile Ads SDK internal class yu (obfuscated, not served): plain.
package ads_mobile_sdk;

public class yu {
    public yu(Object... args) {
    }
    public <T> T a(Object... args) {
        return null;
    }
    public String Q() {
        return null;
    }

    /** The loaded ad this handle holds. */
    public LoadedAd a() {
        return null;
    }

    // The SDK's loaded ad (its shortened name is not known).
    public static class LoadedAd {
        public ResponseInfo getResponseInfo() {
            return null;
        }
    }

    // The SDK's response info (its shortened name is not known).
    public static class ResponseInfo {
        public String b() {
            return null;
        }
    }
}
