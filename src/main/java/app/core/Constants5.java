/*
 * Shared one-element byte array whose element starts at zero and stays writable.
 */
package app.core;

public final class Constants5 {

    public static final byte[] ZERO_BYTES = new byte[1];
}
