package app.core;

/** An SMB2 response whose body is read from a packet buffer. */
public abstract class ResponseBase {
    public abstract void readPayload(SmbPacketBuffer buffer) throws DataException;
}
