// Stands in for the Google Mobile Ads SDK internal class t11 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class t11 {
}
