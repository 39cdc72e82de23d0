package app.core;

public interface ByteSink {
    void writeByte(byte b);
}
