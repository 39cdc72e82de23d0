package app.core;

public class EncodingStream {
}
