// Stands in for the Google Mobile Ads SDK internal class bp3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class bp3 {
    public bp3(Object... args) {
    }
    public android.content.Context b;
    public java.util.concurrent.Executor c_3;
    public static java.lang.String[] h;
}
