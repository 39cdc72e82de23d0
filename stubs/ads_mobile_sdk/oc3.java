// Stands in for the Google Mobile Ads SDK internal class oc3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class oc3 {
    public Sender a;

    // The SDK's byte sender that oc3.a holds (its shortened name is not known).
    public static class Sender {
        public void a(rm2 request, Object headers, byte[] payload) {
        }
    }
}
