package app.core;

public class ByteCountingStream {
}
