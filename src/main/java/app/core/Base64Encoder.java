/*
 * Encodes bytes as Base64 text over a caller-supplied 64-character alphabet with '=' as the
 * padding character; full 3-byte groups become four characters here, and 1 or 2 trailing bytes go
 * to encodeChunk.
 */
package app.core;

import java.io.IOException;

public final class Base64Encoder extends BaseEncoder {
    public Base64Encoder(String name, String alphabetChars) {
        super(new Alphabet(name, alphabetChars.toCharArray()), '=');
        char[] chars = this.alphabet.chars;
        // Only a 64-character alphabet is accepted.
        if (chars.length != 64) {
            FileFactory.checkArgument(false);
            throw null;
        }
    }

    @Override
    public final void encodeBlock(StringBuilder sb, byte[] bytes, int len) throws IOException {
        int offset = 0;
        BackupUtils.checkRangeBounds(0, len, bytes.length);
        int remaining = len;
        while (remaining >= 3) {
            // Bytes pack big-endian into 24 bits, then split into four 6-bit indexes: 0x4D 0x61
            // 0x6E gives 0x4D616E and indexes 19, 22, 5, 46.
            int chunk = (bytes[offset + 2] & 0xff) | ((bytes[offset + 1] & 0xff) << 8) | ((bytes[offset] & 0xff) << 16);
            Alphabet alphabet = this.alphabet;
            char[] headChars = alphabet.chars;
            char[] tailChars = alphabet.chars;
            sb.append(headChars[chunk >>> 18]);
            sb.append(tailChars[(chunk >>> 12) & 63]);
            sb.append(tailChars[(chunk >>> 6) & 63]);
            sb.append(tailChars[chunk & 63]);
            offset += 3;
            remaining -= 3;
        }
        if (offset < len) {
            encodeChunk(sb, bytes, offset, len - offset);
        }
    }
}
