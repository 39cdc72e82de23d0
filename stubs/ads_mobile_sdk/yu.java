// Stands in for the Google Mobile Ads SDK internal class yu (obfuscated, not served): plain.
package ads_mobile_sdk;

public class yu {
}
