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
}
