// Stands in for the Google Mobile Ads SDK internal class zk1 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class zk1 {
    public zk1(Object... args) {
    }
}
