// Stands in for the Google Mobile Ads SDK internal class rc2 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class rc2 {
}
