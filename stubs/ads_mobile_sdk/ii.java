// Stands in for the Google Mobile Ads SDK internal class ii (obfuscated, not served): plain.
package ads_mobile_sdk;

public class ii {
    public ii(Object... args) {
    }
    public Object b;
}
