// Stand-in for okio's ForwardingSink under its R8-shortened name zs0 (okio is not served).
package app.core;

import java.io.IOException;

public abstract class zs0 implements DataSink {
    public final DataSink a;

    public zs0(DataSink delegate) {
        this.a = delegate;
    }

    @Override
    public void m(Buffer2 source, long byteCount) throws IOException {
        a.m(source, byteCount);
    }

    @Override
    public void flush() throws IOException {
        a.flush();
    }

    @Override
    public void close() throws IOException {
        a.close();
    }
}
