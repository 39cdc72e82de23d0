/*
 * Holds an int tag together with a byte-array payload, both fixed at construction.
 */
package app.core;

public class ByteBlock {
    public final byte[] payload;
    public final int tag;

    public ByteBlock(int i, byte[] bArr) {
        this.tag = i;
        this.payload = bArr;
    }
}
