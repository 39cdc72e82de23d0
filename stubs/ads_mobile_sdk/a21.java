// Stands in for the Google Mobile Ads SDK internal class a21 (obfuscated, not served): plain.
package ads_mobile_sdk;

public class a21 {
    public a21(Object... args) {
    }
    public int a;
    public String b;
    public java.util.Map c;
    public Body d;

    /** The response body's bytes. */
    public static class Body {
        public byte[] a;
    }
}
