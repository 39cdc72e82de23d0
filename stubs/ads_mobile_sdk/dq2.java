// Stands in for the Google Mobile Ads SDK internal class dq2 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class dq2 {
    public qd1 y;
    public vw2 z;
}
