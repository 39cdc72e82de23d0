/*
 * Abstract streaming JSON writer that subclasses complete by implementing the start/end,
 * field-name and scalar write methods plus close and flush. writeStringField composes two of those
 * methods, and fail reports an error as a FailureException without a throws clause.
 */
package app.core;

import com.fasterxml.jackson.core.StreamWriteCapability;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;

public abstract class JsonGenerator implements Closeable, Flushable {
    public com.fasterxml.jackson.core.JsonStreamContext contextHolder;

    static {
        ServiceFactory.fromFeatures(StreamWriteCapability.values());
        StreamWriteCapability.CAN_WRITE_FORMATTED_NUMBERS.getMask();
        StreamWriteCapability.CAN_WRITE_BINARY_NATIVELY.getMask();
    }

    public static void fail(String msg) {
        try {
            // Throwing and catching inside the method routes the exception through sneakyThrow, so
            // fail needs no throws clause even if FailureException is checked.
            throw new FailureException(msg, null, null);
        }
        catch(Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public abstract void close();

    @Override
    public abstract void flush() throws IOException;

    public abstract void writeBigDecimal(BigDecimal value);

    public abstract void writeBigInteger(BigInteger value);

    public abstract void writeBoolean(boolean value);

    public abstract void writeChar(char value);

    public abstract void writeChars(char[] chars, int length);

    public abstract void writeDouble(double value);

    public abstract void writeEndArray();

    public abstract void writeEndObject();

    public abstract void writeFieldName(String name);

    public abstract void writeFieldValue(String value);

    public abstract void writeFloat(float value);

    public abstract void writeInt(int value);

    public abstract void writeLong(long value);

    public abstract void writeNull();

    public abstract void writeRawString(String text);

    public final void writeStringField(String name, String value) {
        // The name must be written before the value, which is the order a JSON field takes.
        this.writeFieldName(name);
        this.writeFieldValue(value);
    }

    public abstract void writeStartArray();

    public abstract void writeStartObject();

    public abstract void writeString(String text);

    public abstract void writeValue(com.fasterxml.jackson.core.TreeNode value);

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Returning RuntimeException lets callers write throw sneakyThrow(t) so the compiler
        // treats that path as ending; the method itself never returns normally.
        throw (T) thrown;
    }
}
