// Stands in for the Google Mobile Ads SDK internal class tx0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class tx0 {
}
