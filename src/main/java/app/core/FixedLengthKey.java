/*
 * Wraps a byte payload; KeyBase receives its first 25 bytes, while getBytes returns the whole
 * array.
 */
package app.core;

import java.util.Arrays;

public final class FixedLengthKey extends KeyBase {

    public final byte[] key;

    public FixedLengthKey(byte[] payload) {
        // copyOfRange pads a payload shorter than 25 bytes with zeros.
        super(Arrays.copyOfRange(payload, 0, 25));
        key = payload;
    }

    @Override
    public final byte[] getBytes() {
        return key;
    }

}
