// Stands in for the Google Mobile Ads SDK internal class c92 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class c92 {
}
