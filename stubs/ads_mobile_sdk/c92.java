// Stands in for the Google Mobile Ads SDK internal class c92 (obfuscated, not served): plain.
package ads_mobile_sdk;

import android.content.Context;

public class c92 {
    public ContextSource M;
    public Context a;

    public <T> T a(Object... args) {
        return null;
    }
    public <T> T g(Object... args) {
        return null;
    }

    // The SDK's context source that c92.M holds (its shortened name is not known).
    public static class ContextSource {
        public Context b() {
            return null;
        }
    }
}
