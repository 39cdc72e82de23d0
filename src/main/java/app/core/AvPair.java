/*
 * Base for attribute-value pairs. Each pair fixes one AvId and holds a value that may be set
 * later, and subclasses write the pair into a Buffer through apply.
 */
package app.core;

import com.hierynomus.ntlm.av.AvId;
import com.hierynomus.protocol.commons.buffer.Buffer;

/**
 * An avId with a mutable value; subclasses write themselves into a Buffer through apply.
 */
public abstract class AvPair {

    public final AvId avId;

    public Object value;

    public AvPair(AvId avId) {

        this.avId = avId;
    }

    public AvPair(AvId avId, Object value) {

        this.avId = avId;
        this.value = value;
    }

    public abstract void apply(Buffer<?> buffer);

    @Override
    public final String toString() {

        final StringBuilder sb = new StringBuilder();
        sb.append("AvPair{");
        sb.append("avId=").append(avId.name());
        sb.append(", value=").append(value);
        sb.append('}');
        return sb.toString();
    }
}
