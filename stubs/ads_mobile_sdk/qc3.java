// Stands in for the Google Mobile Ads SDK internal class qc3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class qc3 {
    public qc3(Object... args) {
    }
    public Object a;
    public vi3 d;
}
