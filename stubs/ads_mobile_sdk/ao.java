// Stands in for the Google Mobile Ads SDK internal class ao (obfuscated, not served): plain.
package ads_mobile_sdk;

public class ao {
    public ao(Object... args) {
    }
    public static ao a$10;
    public static Object a$17;
    public static Object a$5;
}
