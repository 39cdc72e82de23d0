// Stands in for the Google Mobile Ads SDK internal class pd (obfuscated, not served): plain.
package ads_mobile_sdk;

public class pd {
}
