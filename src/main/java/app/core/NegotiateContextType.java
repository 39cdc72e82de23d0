package app.core;

/** SMB 3.1.1 negotiate context types. */
public enum NegotiateContextType {
    SMB2_PREAUTH_INTEGRITY_CAPABILITIES(1),
    SMB2_ENCRYPTION_CAPABILITIES(2),
    SMB2_COMPRESSION_CAPABILITIES(3),
    SMB2_NETNAME_NEGOTIATE_CONTEXT_ID(5);

    public final long value;

    NegotiateContextType(long value) {
        this.value = value;
    }
}
