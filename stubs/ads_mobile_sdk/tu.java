// Stands in for an obfuscated internal of the Google Mobile Ads SDK (not served; ad service: plain).
package ads_mobile_sdk;

import java.io.IOException;

/** Coded input of the SDK's shaded protobuf-lite runtime. */
public abstract class tu {
    public abstract long l() throws IOException;

    public abstract long i() throws IOException;

    public abstract zt3 e() throws IOException;

    public abstract int h() throws IOException;
}
