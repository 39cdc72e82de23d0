// Stands in for the Google Mobile Ads SDK internal class c6 (obfuscated, not served): plain.
package ads_mobile_sdk;

import java.io.File;

public class c6 {
    public File a;
    public boolean b;

    public <T> T b(Object... args) {
        return null;
    }
}
