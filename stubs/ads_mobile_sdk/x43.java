// Stands in for the Google Mobile Ads SDK internal class x43 (obfuscated, not served): plain.
package ads_mobile_sdk;

import java.util.concurrent.atomic.AtomicBoolean;

public class x43 {
    public Flags c_3;

    // The SDK's flag set that x43.c_3 holds (its shortened name is not known).
    public static class Flags {
        public final AtomicBoolean h = new AtomicBoolean();
    }
}
