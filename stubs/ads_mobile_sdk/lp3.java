// Stands in for the Google Mobile Ads SDK internal class lp3 (obfuscated, not served): plain.
package ads_mobile_sdk;

import java.util.concurrent.atomic.AtomicBoolean;

public class lp3 {
    public static AtomicBoolean a = new AtomicBoolean();
    public static AtomicBoolean e = new AtomicBoolean();
}
