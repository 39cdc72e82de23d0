// Stands in for the Google Mobile Ads SDK internal class ed0 (obfuscated, not served): plain.
package ads_mobile_sdk;

import app.core.LazyProvider;

public class ed0 {
    public ed0(Object... args) {
    }
    public LazyProvider j = () -> null;
    public LazyProvider k = () -> null;
}
