package app.core;

/**
 * An SMB1 message: the configuration it is built with, its command and the path it names. A
 * subclass writes and reads its parameter words and its byte section at a buffer index and
 * returns the number of bytes used.
 */
public abstract class LongFieldBase {
    public final NbtConfig config;
    public byte command;
    public String path;

    public LongFieldBase(NbtConfig config) {
        this.config = config;
    }

    public LongFieldBase(NbtConfig config, byte command, String path) {
        this.config = config;
        this.command = command;
        this.path = path;
    }

    public abstract int writeParameterWords(int bufferIndex, byte[] dst);

    public abstract int writeBytes(int bufferIndex, byte[] dst);

    public abstract int readParameterWords(int bufferIndex, byte[] src);

    public abstract int readBytes(int bufferIndex, byte[] src);
}
