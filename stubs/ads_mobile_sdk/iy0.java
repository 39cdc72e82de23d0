// Stands in for the Google Mobile Ads SDK internal class iy0 (obfuscated, not served): plain.
package ads_mobile_sdk;

import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/** Settings of an ad web view. */
public class iy0 {
    public static KProperty[] w = new KProperty[4];
    public hr1 q;
    public zs3 r;
    public ReadWriteProperty o;
}
