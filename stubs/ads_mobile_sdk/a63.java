// Stands in for the Google Mobile Ads SDK internal class a63 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class a63 {
    public a63(Object... args) {
    }
    public <T> T a_3(Object... args) {
        return null;
    }
    public ub3 g;
}
