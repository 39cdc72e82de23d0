// Stands in for the Google Mobile Ads SDK internal class wo3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class wo3 extends RuntimeException {
}
