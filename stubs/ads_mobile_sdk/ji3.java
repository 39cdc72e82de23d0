// Stands in for an obfuscated internal of the Google Mobile Ads SDK (not served; ad service: plain).
package ads_mobile_sdk;

/** The SDK's tracing reporter. */
public final class ji3 {
    private static final ji3 INSTANCE = new ji3();
    public boolean m;

    public static ji3 a() {
        return INSTANCE;
    }

    public ji3 e() {
        return this;
    }

    public void a(Throwable error) {
    }
    public static ji3 b() {
        return INSTANCE;
    }
    public static th3 a(wv0 name, Object attributes, boolean root) {
        return new th3();
    }
    public static java.util.WeakHashMap a;
}
