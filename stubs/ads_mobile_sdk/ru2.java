// Stands in for the Google Mobile Ads SDK internal class ru2 (obfuscated, not served): plain.
package ads_mobile_sdk;

import android.view.View;

/** The SDK's banner ad handle. */
public class ru2 {
    public View c;
    public Parts e;

    public ru2(Object... args) {
    }

    // The SDK's ad parts that ru2.e holds (its shortened name is not known).
    public static class Parts {
        public LateField u;
    }

    // A late-initialised field: a(message) reads it or throws with message.
    public static class LateField {
        public Object a(String message) {
            return null;
        }
    }
}
