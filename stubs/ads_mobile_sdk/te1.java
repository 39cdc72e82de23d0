// Stands in for the Google Mobile Ads SDK internal class te1 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class te1 {
    public Images a;

    // The SDK's image set that te1.a holds (its shortened name is not known).
    public static class Images {
        public wf1 f;
    }
}
