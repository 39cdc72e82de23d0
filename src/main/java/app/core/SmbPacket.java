package app.core;

/** The bytes of one SMB packet to send. */
public class SmbPacket {
    public final byte[] data;

    public SmbPacket(byte[] data) {
        this.data = data;
    }
}
