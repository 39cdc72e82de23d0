// Stands in for the Google Mobile Ads SDK internal class k33 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class k33 {
}
