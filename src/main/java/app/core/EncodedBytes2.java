/*
 * Stores input as returned by Arrays2.copy, building BodyBase with marker and true.
 */
package app.core;

public final class EncodedBytes2 extends BodyBase {
    public final byte[] bytes;

    public EncodedBytes2(SingletonMarker marker, byte[] input) {
        super(marker, true);
        bytes = Arrays2.copy(input);
    }
}
