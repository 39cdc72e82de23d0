// Stands in for the Google Mobile Ads SDK internal class ph0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class ph0 {
    public ph0(Object... args) {
    }
    public int getNumber() {
        return 0;
    }
}
