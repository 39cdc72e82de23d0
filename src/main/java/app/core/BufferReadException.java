package app.core;

public class BufferReadException {
}
