// Stands in for the Google Mobile Ads SDK internal class md1 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class md1 {
    public app.core.AdChoicesPlacement g;
}
