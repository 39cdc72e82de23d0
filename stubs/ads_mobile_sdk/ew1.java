// Stands in for the Google Mobile Ads SDK internal class ew1 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class ew1 {
    public ew1(Object... args) {
    }
    public <T> T a(Object... args) {
        return null;
    }
    public <T> T b(Object... args) {
        return null;
    }
    public <T> T c(Object... args) {
        return null;
    }
    public <T> T d(Object... args) {
        return null;
    }
    public <T> T e(Object... args) {
        return null;
    }
    public com.google.android.libraries.ads.mobile.sdk.common.BaseAdAssetViewContainer b;
    public java.util.concurrent.atomic.AtomicBoolean d;
    public android.view.View e;
}
