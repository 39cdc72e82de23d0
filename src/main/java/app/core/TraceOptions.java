/*
 * Immutable holder for a trace-options byte whose lowest bit reports whether the trace is sampled.
 */
package app.core;

import java.util.Arrays;

public final class TraceOptions {
    public static final TraceOptions NOT_SAMPLED = new TraceOptions((byte) 0);
    public final byte options;

    public TraceOptions(byte b) {
        this.options = b;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TraceOptions)) {
            return false;
        }
        // Wrapping each byte in a one-element array makes this the same as comparing the two
        // bytes.
        return Arrays.equals(new byte[]{this.options}, new byte[]{((TraceOptions) obj).options});
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Byte.valueOf(this.options)});
    }

    @Override
    public final String toString() {
        // Only bit 0 is shown: options 3 prints sampled=true, and 2 prints sampled=false.
        return "TraceOptions{sampled=" + ((this.options & 1) != 0) + "}";
    }
}
