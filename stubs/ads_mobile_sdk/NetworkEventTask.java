// Stands in for the Google Mobile Ads SDK internal class NetworkEventTask (obfuscated, not served): plain.
package ads_mobile_sdk;

public class NetworkEventTask {
    public NetworkEventTask(Object... args) {
    }
}
