// Stands in for the Google Mobile Ads SDK internal class te1 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class te1 {
    public te1(Object... args) {
    }
    public Object a;
}
