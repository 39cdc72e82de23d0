package app.core;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** NetBIOS names and scopes travel in the OEM code page (Cp850, as jcifs uses by default). */
public final class NbtCodec {
    public static final Charset OEM = Charset.isSupported("Cp850") ? Charset.forName("Cp850") : StandardCharsets.US_ASCII;

    private NbtCodec() {
    }

    public static String decodeString(byte[] src, int offset, int length, Data settings) {
        return new String(src, offset, length, OEM);
    }

    public static byte[] encodeString(Data settings, String text) {
        return text.getBytes(OEM);
    }
}
