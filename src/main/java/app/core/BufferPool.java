package app.core;

/**
 * A named shared pool slot; kind tells the pools apart.
 */
public class BufferPool {
    public final int kind;

    public BufferPool(int kind) {
        this.kind = kind;
    }
}
