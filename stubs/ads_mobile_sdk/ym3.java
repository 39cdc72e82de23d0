// Stands in for the Google Mobile Ads SDK internal class ym3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class ym3 {
    public ym3(Object... args) {
    }
    public static Object RESULT_FAILURE_FETCHER_HTTP_RUNTIME_EXCEPTION;
}
