package app.core;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One adb packet: a 24-byte little-endian header (command, arg0, arg1, payload length, payload
 * checksum, command magic) followed by the payload.
 */
public final class PacketBuilder {
    public final int command;
    public final int arg0;
    public final int arg1;
    public final byte[] payload;

    private PacketBuilder(int command, int arg0, int arg1, byte[] payload) {
        this.command = command;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.payload = payload;
    }

    /** The bytes of a packet; a null payload sends none. */
    public static byte[] build(int command, int arg0, int arg1, byte[] payload) {
        int length = payload == null ? 0 : payload.length;
        ByteBuffer buffer = ByteBuffer.allocate(24 + length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(command).putInt(arg0).putInt(arg1).putInt(length).putInt(checksum(payload)).putInt(~command);
        if (payload != null) {
            buffer.put(payload);
        }
        return buffer.array();
    }

    /**
     * Reads one packet. The payload may be at most maxData bytes; its checksum is checked only for
     * peers older than version 0x01000001, which stopped sending it.
     */
    public static PacketBuilder read(InputStream input, int version, int maxData) throws IOException {
        byte[] header = new byte[24];
        readFully(input, header);
        ByteBuffer buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        int command = buffer.getInt();
        int arg0 = buffer.getInt();
        int arg1 = buffer.getInt();
        int length = buffer.getInt();
        int check = buffer.getInt();
        if (buffer.getInt() != ~command) {
            throw new IOException("Invalid packet magic");
        }
        if (length < 0 || length > maxData) {
            throw new IOException("Invalid payload length " + length);
        }
        byte[] payload = null;
        if (length > 0) {
            payload = new byte[length];
            readFully(input, payload);
            if (version < 0x01000001 && checksum(payload) != check) {
                throw new IOException("Invalid payload checksum");
            }
        }
        return new PacketBuilder(command, arg0, arg1, payload);
    }

    private static int checksum(byte[] payload) {
        int sum = 0;
        if (payload != null) {
            for (byte b : payload) {
                sum += b & 255;
            }
        }
        return sum;
    }

    private static void readFully(InputStream input, byte[] buffer) throws IOException {
        int done = 0;
        while (done < buffer.length) {
            int read = input.read(buffer, done, buffer.length - done);
            if (read < 0) {
                throw new EOFException("Connection closed");
            }
            done += read;
        }
    }
}
