// Stands in for the Google Mobile Ads SDK internal class wf1 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class wf1 {
    public wf1(Object... args) {
    }
    public Object a;
}
