// Stands in for the Google Mobile Ads SDK internal class pa1 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class pa1 {
    public pa1(Object... args) {
    }
}
