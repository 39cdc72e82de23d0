// Stands in for the Google Mobile Ads SDK internal class m72 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class m72 {
    public m72(Object... args) {
    }
}
