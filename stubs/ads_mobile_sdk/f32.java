// Stands in for the Google Mobile Ads SDK internal class f32 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class f32 {
    public f32(Object... args) {
    }
    public android.content.Context a;
}
