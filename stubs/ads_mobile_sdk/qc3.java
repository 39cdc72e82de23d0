// Stands in for the Google Mobile Ads SDK internal class qc3 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class qc3 {
    public MetadataStore a;
    public vi3 d;

    // The SDK's metadata store that qc3.a holds (its shortened name is not known).
    public static class MetadataStore {
        public app.core.Metadata a(rm2 request) {
            return null;
        }
    }
}
