/*
 * Holds a name, its type byte, an optional dotted scope and flags, and converts them to and from
 * the encoded form used in name packets. In that form each name byte becomes two letters: a nibble
 * added to 65 ('A'). The 15-byte name is padded with spaces, followed by the two-letter type and
 * then the scope as length-prefixed labels ending in a zero byte. encode and decode are exact
 * inverses for the scope part: both report 33 bytes plus the bytes used by the scope. Data
 * supplies the string codec settings and the default scope.
 */
package app.core;

public final class NbtName {

    /**
     * Passed to NbtCodec for every string conversion. Its defaultScope is used when no scope is
     * given.
     */
    public final Data settings;

    public NbtName(Data data) {
        settings = data;
    }

    /**
     * Copies the name fields from source, but takes settings from the data argument.
     */
    public NbtName(Data data, NbtName source) {
        settings = data;
        name = source.name;
        type = source.type;
        scope = source.scope;
        flags = source.flags;
    }

    /**
     * The name is cut to 15 characters and upper-cased. A null or empty scope falls back to
     * settings.defaultScope, so scope is null only if that default is null.
     */
    public NbtName(Data data, String name, final int type, String scope) {
        settings = data;
        if (name.length() > 15) {
            name = name.substring(0, 15);
        }
        this.name = (name).toUpperCase();
        this.type = type;
        if (scope == null || scope.length() <= 0) {
            scope = settings.defaultScope;
        }
        this.scope = scope;

        flags = 0;
    }

    public String name;
    public int type;
    public String scope;
    public int flags;

    public final boolean isUnset() {
        return "0.0.0.0".equals(name) && type == 0x00 && scope == null;
    }

    /**
     * Reads from buffer at nameTrnId. The first byte there is skipped, then come 30 letters for
     * the name and 2 for the type. The return value is the number of bytes consumed.
     */
    public final int decode(int nameTrnId, byte[] buffer) {
        int length = 15;
        byte[] buf = new byte[33];
        for (int i = 0; i < 15; i++) {
            // Rebuilds one byte from two letters. For example "CA" gives (2<<4)|0 = 0x20, a space.
            buf[i] = (byte) ((((buffer[i * 2 + nameTrnId + 1] & 0xFF) - 65) << 4) | (((buffer[i * 2 + nameTrnId + 2] & 0xFF) - 65) & 0xF));
            // length ends after the last non-space byte, which trims the padding. A name of only
            // spaces keeps length 15.
            if (buf[i] != 0x20) {
                length = i + 1;
            }
        }

        name = NbtCodec.decodeString(buf, 0, length, settings);

        // The type byte uses the same two-letter scheme, taken from offsets 31 and 32.
        type = ((buffer[nameTrnId + 31] & 0xFF) - 65) << 4;
        type |= ((buffer[nameTrnId + 32] & 0xFF) - 65) & 0xF;

        int tmp1 = nameTrnId + 33;
        int tmp2 = nameTrnId + 34;
        int tmp3 = buffer[tmp1] & 0xFF;
        int nodeNameTrnId = 0;

        // A zero first label length means there is no scope. That terminator takes one byte, so 34
        // is returned.
        if (tmp3 == 0) {
            scope = null;
            nodeNameTrnId = 1;
        } else {
            StringBuilder scopeBuilder = new StringBuilder(NbtCodec.decodeString(buffer, tmp2, tmp3, settings));
            tmp2 += tmp3;

            // Joins labels with dots until a zero length is read. For "AB.C" the bytes are
            // 2,A,B,1,C,0, so nodeNameTrnId is 6 and 39 is returned.
            do {
                tmp3 = buffer[tmp2++] & 0xFF;
                if (tmp3 == 0) {
                    break;
                }
                scopeBuilder.append('.');
                scopeBuilder.append(NbtCodec.decodeString(buffer, tmp2, tmp3, settings));
                tmp2 += tmp3;
            } while (tmp3 > 0);
            scope = scopeBuilder.toString();
            // bytes used by the scope labels, including the terminating zero
            nodeNameTrnId = tmp2 - tmp1;
        }
        return nodeNameTrnId + 33;
    }

    /**
     * Writes the inverse of decode at nameTrnId and returns the byte count. The buffer needs room
     * for 33 + scope length + 2 bytes.
     */
    public final int encode(int nameTrnId, byte[] buffer) {
        // 0x20 is 32, the count of encoded name letters that follow.
        buffer[nameTrnId] = 0x20;
        int c;
        byte[] buf;

        buf = NbtCodec.encodeString(settings, name);
        for (c = 0; c < buf.length; c++) {
            // High nibble first: 'A' (0x41) becomes 4+65 'E' and 1+65 'B', giving "EB".
            buffer[nameTrnId + 1 + c * 2] = (byte) (((buf[c] & 0xF0) >> 4) + 65);
            buffer[nameTrnId + 1 + c * 2 + 1] = (byte) ((buf[c] & 0x0F) + 65);
        }

        // Names shorter than 15 bytes are padded with encoded spaces, "CA".
        for (; c < 15; c++) {
            buffer[nameTrnId + 1 + c * 2] = (byte) (((0x20 & 0xF0) >> 4) + 65);
            buffer[nameTrnId + 1 + c * 2 + 1] = (byte) ((0x20 & 0x0F) + 65);
        }

        buffer[nameTrnId + 31] = (byte) (((type & 0xF0) >> 4) + 65);
        buffer[nameTrnId + 32] = (byte) ((type & 0x0F) + 65);
        nameTrnId += 33;

        int result;
        if (scope != null) {
            // A dot is written before the scope so that each label, including the first, is
            // preceded by a separator. The backward pass then turns each separator into a label
            // length.
            buffer[nameTrnId++] = 0x2E;
            buf =  NbtCodec.encodeString(settings, scope);
            System.arraycopy(buf, 0, buffer, nameTrnId, scope.length());
            nameTrnId = nameTrnId + scope.length();
            buffer[nameTrnId] = 0x00;
            nameTrnId--;
            int nodeNameTrnId = nameTrnId;
            int pos = 0;

            // replace the dots by the length of the following label
            do {
                // Walks backwards from the last scope byte, counting label characters. For ".AB.C"
                // the dots become 2 and 1, giving 2,A,B,1,C,0.
                if (buffer[nameTrnId] == 0x2E) {
                    buffer[nameTrnId] = (byte) pos;
                    pos = 0;
                } else {
                    pos++;
                }
            } while (--nameTrnId >= nodeNameTrnId - scope.length());
            // The leading length byte, the scope bytes and the zero terminator. For "AB.C" this is
            // 6, matching decode.
            result = 1 + scope.length() + 1;
        } else {
            buffer[nameTrnId++] = 0x00;
            result = 1;
        }

        return 33 + result;
    }


    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof NbtName)) {
            return false;
        } else {
            NbtName n = (NbtName) object;
            // Two null scopes match on name and type alone. Otherwise both scopes must be non-null
            // and equal.
            if (scope == null && n.scope == null) {
                return name.equals(n.name) &&
                        type == n.type;
            } else {
                return name.equals(n.name) &&
                        type == n.type &&
                        scope != null && scope.equals(n.scope);
            }
        }
    }

    @Override
    public final int hashCode() {
        int result = name.hashCode();
        // An empty scope adds nothing to the hash, but it still takes part in equals.
        result = type * 65599 + result;
        if (scope != null && scope.length() != 0) {
            result = scope.hashCode() + result;
        }
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder ret = new StringBuilder();
        String name = this.name == null ? "null" : this.name;

        // A name starting with char 1 has positions 0, 1 and 14 shown as dots, which needs a name
        // of at least 15 characters.
        if (name.charAt(0) == 1) {
            char[] tmp = name.toCharArray();
            tmp[0] = '.';
            tmp[1] = '.';
            tmp[14] = '.';
            name = new String(tmp);
        }

        // Gives NAME<TT>, with the type passed through HexDump.toPaddedHexString at width 2, then
        // ".scope" when a scope is set.
        ret.append(name).append("<").append(HexDump.toPaddedHexString(type, 2)).append(">");
        if (scope != null) {
            ret.append(".").append(scope);
        }
        return ret.toString();
    }
}
