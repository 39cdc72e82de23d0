package app.core;

/**
 * Judges a UTF-8 sequence cut off by the end of the input.
 */
public final class Utf8Tail {
    /**
     * The lead byte is bytes[index - 1]; bytes[index, limit) holds the 0 to 2 bytes that follow it.
     * Answers -1 when the bytes already seen are malformed, else a non-zero state that packs them.
     */
    public static int incompleteState(byte[] bytes, int index, int limit) {
        int lead = bytes[index - 1];
        switch (limit - index) {
            case 0:
                return lead > -12 ? -1 : lead;
            case 1: {
                int second = bytes[index];
                return (lead > -12 || second > -65) ? -1 : lead ^ (second << 8);
            }
            case 2: {
                int second = bytes[index];
                int third = bytes[index + 1];
                return (lead > -12 || second > -65 || third > -65) ? -1 : (lead ^ (second << 8)) ^ (third << 16);
            }
            default:
                throw new AssertionError();
        }
    }
}
