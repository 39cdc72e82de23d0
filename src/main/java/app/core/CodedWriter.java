package app.core;

/** An SMB message that is encoded into a packet and belongs to a session. */
public interface CodedWriter {
    void setSessionId(long sessionId);
}
