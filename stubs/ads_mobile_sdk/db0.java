// Stands in for the Google Mobile Ads SDK internal class db0 (obfuscated, not served): plain.
package ads_mobile_sdk;

import app.core.LazyProvider;

public class db0 {
    public db0(Object... args) {
    }
    public static LazyProvider E = () -> null;
    public LazyProvider G = () -> null;
    public rg0 M0;
    public LazyProvider S3 = () -> null;
    public bb0 T3;
    public LazyProvider b0 = () -> null;
    public db0 c_3 = this;
    public LazyProvider d = () -> null;
    public LazyProvider h = () -> null;
    public static LazyProvider h3 = of1::new;
    public LazyProvider t = () -> null;
    public rg0 u;
    public LazyProvider u0 = () -> null;
}
