// Stands in for the Google Mobile Ads SDK internal class fh1 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class fh1 {
    public fh1(Object... args) {
    }
    public String b;
    public int e;
}
