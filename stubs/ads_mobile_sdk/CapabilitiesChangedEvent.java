// Stands in for the Google Mobile Ads SDK internal class CapabilitiesChangedEvent (obfuscated, not served): plain.
package ads_mobile_sdk;

public class CapabilitiesChangedEvent {
    public CapabilitiesChangedEvent(Object... args) {
    }
}
