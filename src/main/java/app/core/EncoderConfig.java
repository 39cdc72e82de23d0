package app.core;

import java.io.IOException;
import java.util.Map;

/**
 * The encoders of a JSON encoding, by value class: an object encoder adds the fields of one JSON
 * object, a value encoder writes one plain value; the fallback handles any other class.
 */
public final class EncoderConfig {
    public interface Encoder {
        void encode(Object value, JsonEncoderContext context) throws IOException, EncodeFailureException;
    }

    public final Map<Class<?>, Encoder> objectEncoders;
    public final Map<Class<?>, Encoder> valueEncoders;
    public final Encoder fallbackEncoder;
    public final boolean ignoreNulls;

    public EncoderConfig(Map<Class<?>, Encoder> objectEncoders, Map<Class<?>, Encoder> valueEncoders, Encoder fallbackEncoder, boolean ignoreNulls) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNulls = ignoreNulls;
    }
}
