package app.core;

public class CodecHolder {
}
