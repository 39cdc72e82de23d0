// Stands in for the Google Mobile Ads SDK internal class NetworkAvailableEvent (obfuscated, not served): plain.
package ads_mobile_sdk;

public class NetworkAvailableEvent {
    public NetworkAvailableEvent(Object... args) {
    }
}
