// Stands in for the Google Mobile Ads SDK internal class ap3 (obfuscated, not served): plain.
package ads_mobile_sdk;

import android.app.AppOpsManager;

public class ap3 implements AppOpsManager.OnOpActiveChangedListener {
    public ap3(bp3 watcher) {
    }

    @Override
    public void onOpActiveChanged(String op, int uid, String packageName, boolean active) {
    }
}
