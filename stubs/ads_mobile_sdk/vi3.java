// Stands in for the Google Mobile Ads SDK internal class vi3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class vi3 {
    public vi3(Object... args) {
    }
    public final Reporter a = new Reporter();
    public <T> T a(Object... args) {
        return null;
    }

    // The SDK's event reporter that vi3.a holds (its shortened name is not known).
    public static class Reporter {
        public void a(int code, long value, Throwable error, Object extra) {
        }
    }
}
