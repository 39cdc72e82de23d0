// Stands in for the Google Mobile Ads SDK internal class ub3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class ub3 {
    public ub3(Object... args) {
    }
    public Object a;
}
