// Stands in for an obfuscated internal of the Google Mobile Ads SDK (not served; ad service: plain).
package ads_mobile_sdk;

public enum km1 {
    UNRECOGNIZED(-1);

    private final int number;

    km1(int number) {
        this.number = number;
    }

    public static km1 a(int number) {
        for (km1 value : values()) {
            if (value.number == number) {
                return value;
            }
        }
        return null;
    }
}
