package app.core;

public class BufferPool {
}
