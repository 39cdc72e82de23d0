// Stands in for the Google Mobile Ads SDK internal class se2 (obfuscated, not served): plain.
package ads_mobile_sdk;

/** An enum value of a lite message: its wire number. */
public class se2 {
    public final int number;

    public se2(int number) {
        this.number = number;
    }
    public int getNumber() {
        return number;
    }
}
