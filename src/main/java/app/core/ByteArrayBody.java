/*
 * Body whose content is the result of Arrays2.copy on the given bytes.
 */
package app.core;

public final class ByteArrayBody extends BodyBase {
    public final byte[] content;

    public ByteArrayBody(BodySource source, byte[] bytes) {
        super(source, false);
        this.content = Arrays2.copy(bytes);
    }
}
