package app.core;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Encodings {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    public static final Charset BIG_ENDIAN = StandardCharsets.UTF_16BE;
    public static final Charset LITTLE_ENDIAN = StandardCharsets.UTF_16LE;
    public static final Charset DEFAULT = StandardCharsets.ISO_8859_1;
}
