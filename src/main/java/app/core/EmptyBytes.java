/*
 * Shared constants: an empty byte array and a one-byte array holding zero.
 */
package app.core;

public abstract class EmptyBytes implements Marker3 {
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final byte[] SINGLE_ZERO_BYTE = {0};
}
