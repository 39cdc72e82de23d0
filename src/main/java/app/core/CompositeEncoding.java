/*
 * Holds three optional byte-array parts on top of EncodingBase and joins them, in head, body, tail
 * order, into one encoding on request.
 */
package app.core;

public final class CompositeEncoding extends EncodingBase {
    public byte[] head;
    public byte[] body;
    public byte[] tail;

    public CompositeEncoding(Object encoding, boolean flag) {
        super(encoding, flag);
    }

    // Concatenates the parts in order, skipping a missing one
    public byte[] getEncoded() {
        byte[] head = this.head;
        byte[] body = this.body;
        byte[] tail = this.tail;

        // Checks run head, then body, then tail, so when exactly one part is null the other two
        // are passed to Arrays2.concat in their original order.
        if (head == null) {
            return Arrays2.concat(body, tail);
        }
        if (body == null) {
            return Arrays2.concat(head, tail);
        }
        if (tail == null) {
            return Arrays2.concat(head, body);
        }

        // Example: a 2-byte head, 3-byte body and 1-byte tail give a 6-byte array, with the body
        // copied at offset 2 and the tail at offset 5.
        int totalLength = head.length + body.length + tail.length;
        byte[] merged = new byte[totalLength];
        
        System.arraycopy(head, 0, merged, 0, head.length);
        int bodyStart = head.length;
        System.arraycopy(body, 0, merged, bodyStart, body.length);
        int tailStart = bodyStart + body.length;
        System.arraycopy(tail, 0, merged, tailStart, tail.length);
        
        return merged;
    }
}
