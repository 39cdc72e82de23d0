// Stands in for the Google Mobile Ads SDK internal class oc1 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class oc1 {
}
