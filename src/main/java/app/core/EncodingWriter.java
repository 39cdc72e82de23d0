package app.core;

public class EncodingWriter {
}
