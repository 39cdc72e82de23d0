// Stands in for the Google Mobile Ads SDK internal class th3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class th3 {
}
