// Stands in for the Google Mobile Ads SDK internal class b01 (obfuscated, not served): plain.
package ads_mobile_sdk;

import java.util.function.Supplier;

public class b01 {
    public Holder b;
    public Supplier c_3;

    // The SDK's holder of the window manager supplier (its shortened name is not known).
    public static class Holder {
        public Supplier a;
    }
}
