package app.core;

import java.nio.charset.Charset;

/** A NetBIOS name: up to 15 characters, a hex suffix code and an optional scope (RFC 1002). */
public class NetbiosName {
    /** OEM code page of names on the wire. */
    public static final String ENCODING = Charset.isSupported("Cp850") ? "Cp850" : "US-ASCII";

    public String name;
    public String scope;
    public int hexCode;

    public NetbiosName() {
    }

    public NetbiosName(String name, int hexCode, String scope) {
        if (name.length() > 15) {
            name = name.substring(0, 15);
        }
        this.name = name.toUpperCase();
        this.hexCode = hexCode;
        this.scope = scope;
    }

    /** Writes the first-level encoded name and the scope labels; returns the bytes written. */
    public int writeTo(int index, byte[] buffer) {
        buffer[index] = 0x20;
        byte[] raw = name.getBytes(Charset.forName(ENCODING));
        for (int c = 0; c < 16; c++) {
            int b = c == 15 ? hexCode : c < raw.length ? raw[c] & 0xFF : 0x20;
            buffer[index + 1 + c * 2] = (byte) (((b & 0xF0) >> 4) + 65);
            buffer[index + 2 + c * 2] = (byte) ((b & 0x0F) + 65);
        }
        int pos = index + 33;
        if (scope != null && scope.length() > 0) {
            for (String label : scope.split("\\.")) {
                byte[] bytes = label.getBytes(Charset.forName(ENCODING));
                buffer[pos++] = (byte) bytes.length;
                System.arraycopy(bytes, 0, buffer, pos, bytes.length);
                pos += bytes.length;
            }
        }
        buffer[pos++] = 0;
        return pos - index;
    }

    /** Reads a name written by writeTo; returns the bytes consumed. */
    public int readFrom(int index, byte[] buffer) {
        byte[] raw = new byte[16];
        int length = 15;
        for (int c = 0; c < 16; c++) {
            raw[c] = (byte) ((((buffer[index + 1 + c * 2] & 0xFF) - 65) << 4) | (((buffer[index + 2 + c * 2] & 0xFF) - 65) & 0x0F));
        }
        while (length > 0 && raw[length - 1] == 0x20) {
            length--;
        }
        name = new String(raw, 0, length, Charset.forName(ENCODING));
        hexCode = raw[15] & 0xFF;
        int pos = index + 33;
        StringBuilder labels = null;
        int size;
        while ((size = buffer[pos++] & 0xFF) != 0) {
            String label = new String(buffer, pos, size, Charset.forName(ENCODING));
            labels = labels == null ? new StringBuilder(label) : labels.append('.').append(label);
            pos += size;
        }
        scope = labels == null ? null : labels.toString();
        return pos - index;
    }

    @Override
    public String toString() {
        String text = name + "<" + HexDump.toPaddedHexString(hexCode, 2) + ">";
        return scope == null ? text : text + "." + scope;
    }
}
