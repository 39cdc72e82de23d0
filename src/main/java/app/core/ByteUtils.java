package app.core;

public class ByteUtils {
}
