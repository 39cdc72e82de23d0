// Stands in for the Google Mobile Ads SDK internal class of1 (obfuscated, not served): plain.
package ads_mobile_sdk;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.GlobalScope;

public class of1 {
    public of1(Object... args) {
    }
    public CoroutineScope b = GlobalScope.INSTANCE;
}
