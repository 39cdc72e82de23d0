// Stands in for the Google Mobile Ads SDK internal class gu0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class gu0 {
    private static final db0 component = new db0();

    public gu0(Object... args) {
    }
    @SuppressWarnings("unchecked")
    public static <T> T a(Object... args) {
        return (T) component;
    }
}
