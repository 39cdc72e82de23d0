// Stands in for an obfuscated internal of the Google Mobile Ads SDK (not served; ad service: plain).
package ads_mobile_sdk;

import java.util.ArrayList;

/** Unknown-field set of the SDK's shaded protobuf-lite runtime: tags and values in arrival order. */
public final class bm3 {
    public static final bm3 f = new bm3(false);
    private final ArrayList<Integer> tags = new ArrayList<>();
    private final ArrayList<Object> values = new ArrayList<>();
    public boolean e;

    private bm3(boolean mutable) {
        this.e = mutable;
    }

    public static bm3 b() {
        return new bm3(true);
    }

    public void a(int tag, Object value) {
        if (!e) {
            throw new UnsupportedOperationException();
        }
        tags.add(tag);
        values.add(value);
    }
}
