// Stands in for the Google Mobile Ads SDK internal class s8 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class s8 {
    public s8(Object... args) {
    }
    public String b;
    public String c_3;
}
