package app.core;

/** The bytes of one received SMB packet. */
public class PacketData {
    public final byte[] data;

    public PacketData(byte[] data) {
        this.data = data;
    }
}
