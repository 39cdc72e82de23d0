package app.core;

/**
 * Turns the bytes of one received SMB packet into packet data; isSmbHeader tells whether the
 * bytes start with the header this reader handles.
 */
public interface PacketReader {

    boolean isSmbHeader(byte[] header);

    PacketData read(byte[] payload) throws LegacySmbUnsupportedException, BufferReadException;
}
