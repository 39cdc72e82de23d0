// Stands in for the Google Mobile Ads SDK internal class f7 (obfuscated, not served): plain.
package ads_mobile_sdk;

import java.util.function.Supplier;

public class f7 {
    public Services b;

    // The SDK's service set that f7.b holds (its shortened name is not known).
    public static class Services {
        public Supplier f;
    }
}
