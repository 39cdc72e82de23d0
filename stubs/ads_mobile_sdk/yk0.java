// Stands in for the Google Mobile Ads SDK internal class yk0 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class yk0 {
    public yk0(Object... args) {
    }
    public static yk0 EVENT_ID_ORCAS_STORAGE_UPDATE_METADATA;
    public static yk0 EVENT_ID_UNSPECIFIED;
}
