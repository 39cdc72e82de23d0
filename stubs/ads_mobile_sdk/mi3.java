// Stands in for the Google Mobile Ads SDK internal class mi3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class mi3 {
}
