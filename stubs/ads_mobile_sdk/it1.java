// Stands in for the Google Mobile Ads SDK internal class it1 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class it1 {
}
