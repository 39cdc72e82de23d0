// Stands in for an obfuscated internal of the Google Mobile Ads SDK (not served; ad service: plain).
package ads_mobile_sdk;

import java.util.HashMap;
import java.util.Map;

/** Ad price types; c_3 maps type numbers to them. */
public enum q9 {
    CPM, CPC, ONE_PIXEL, UNKNOWN;

    public static final Map<Integer, q9> c_3 = new HashMap<>();
}
