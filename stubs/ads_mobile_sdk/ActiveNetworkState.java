// Stands in for the Google Mobile Ads SDK internal class ActiveNetworkState (obfuscated, not served): plain.
package ads_mobile_sdk;

public class ActiveNetworkState {
    public ActiveNetworkState(Object... args) {
    }
    public Object capabilities;
    public Object network;
}
