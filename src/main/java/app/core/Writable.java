package app.core;

/** A request that carries a handle or payload set after construction. */
public interface Writable {
    void setPayload(byte[] payload);
}
