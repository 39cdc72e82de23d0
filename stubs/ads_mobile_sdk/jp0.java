// Stands in for the Google Mobile Ads SDK internal class jp0 (obfuscated, not served): plain.
package ads_mobile_sdk;

import java.util.function.Supplier;

public class jp0 {
    public Supplier c_3;
}
