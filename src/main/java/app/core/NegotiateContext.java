package app.core;

/** One SMB 3.1.1 negotiate context: its type and the data that follows its header. */
public abstract class NegotiateContext {
    public final NegotiateContextType type;

    public NegotiateContext(NegotiateContextType type) {
        this.type = type;
    }

    /** Writes the context's data into buffer and returns its length in bytes. */
    public abstract int writeContext(SmbPacketBuffer buffer);

    /** Reads the context's data from buffer. */
    public abstract void readContext(SmbPacketBuffer buffer) throws DataException;
}
