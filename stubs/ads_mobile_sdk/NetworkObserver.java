// Stands in for the Google Mobile Ads SDK internal class NetworkObserver (obfuscated, not served): plain.
package ads_mobile_sdk;

public class NetworkObserver {
    public NetworkObserver(Object... args) {
    }
    public Object clock;
    public Object scope;
}
