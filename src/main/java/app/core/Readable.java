package app.core;

/** A structure decoded from a buffer: reads at most size bytes from bufferIndex and returns the count read. */
public interface Readable {
    int readFrom(byte[] buf, int bufferIndex, int size);
}
