/*
 * Low-level helpers over a segmented byte buffer: reading one text line up to a known newline
 * offset, and matching the buffer's leading bytes against options encoded as a flat int trie.
 * select walks the buffer's circular segment list and the trie together without consuming bytes.
 * It returns the matched option index, -1 for no match, or -2 when data ends before a decision and
 * truncation is requested.
 */
package app.core;

public abstract class BufferUtil {
    /**
     * Lowercase hex digit bytes, indexable by a nibble value from 0 to 15.
     */
    public static final byte[] HEX_DIGITS = "0123456789abcdef".getBytes(Charsets2.UTF_8);

    /**
     * newline is the offset of the '\n' byte, and both the line and its terminator are consumed.
     * Example: "ab\r\n" with newline 3 sees '\r' at offset 2, reads the 2 bytes "ab" and skips 2,
     * consuming all 4.
     */
    public final static String readUtf8Line(Buffer2 buffer, long newline) {
        // The newline > 0 check keeps getByte from reading offset -1 when the line is empty.
        if (newline > 0L && buffer.getByte(newline - 1) == ((byte) '\r')) {
            // Read everything until '\r\n', then skip the '\r\n'.
            String result = buffer.readString(newline - 1, Charsets2.UTF_8);
            buffer.skip(2L);
            return result;

        } else {
            // Read everything until '\n', then skip the '\n'.
            String result = buffer.readString(newline, Charsets2.UTF_8);
            buffer.skip(1L);
            return result;
        }
    }

    public static final int select(Buffer2 buffer, Options2 options, boolean selectTruncated) {
        Segment head = buffer.head;

        // With no data nothing can be matched; selectTruncated turns that into -2.
        if (head == null) {
            // We couldn't find the option.
            if (!selectTruncated) {
                return -1;
            }
            return -2;
        }

        byte[] data = head.data;
        int pos = head.pos;
        int limit = head.limit;

        int[] trie = options.trie;
        Segment segment = head;
        // prefixIndex keeps the deepest option whose bytes were all matched, and is returned when
        // a longer match then fails.
        int prefixIndex = -1;
        int triePos = 0;

        OUTER:
        while (true) {
            // Each trie node starts with its scan/select count and a possible prefix index.
            int scanOrSelect = trie[triePos];
            int possiblePrefixIndex = trie[triePos + 1];
            triePos += 2;
            // -1 marks a node that ends no option, so the last recorded prefix stays.
            if (possiblePrefixIndex != -1) {
                prefixIndex = possiblePrefixIndex;
            }

            if (segment == null) {
                break;
            }

            int nextPos;
            int nextStep;
            // Scan node layout is [-n, prefix, b1..bn, next]; select node layout is [n, prefix,
            // c1..cn, s1..sn].
            if (scanOrSelect < 0) {
                // Scan all of the bytes: we either match all bytes or we fail.
                int scanByteLimit = triePos + (-scanOrSelect);
                while (true) {
                    nextPos = pos + 1;
                    int scanByte = data[pos] & 0xff;
                    int nextTriePos = triePos + 1;
                    if (scanByte != trie[triePos]) {
                        return prefixIndex;
                    }
                    boolean reachedLimit = nextTriePos == scanByteLimit;

                    if (nextPos == limit) {
                        // Continue in the next segment.
                        segment = segment.next;
                        nextPos = segment.pos;
                        data = segment.data;
                        limit = segment.limit;
                        // Segments form a ring, so reaching head again means every byte has been
                        // read.
                        if (segment == head) {
                            // Wrapped around: the buffer is exhausted.
                            if (!reachedLimit) {
                                break OUTER;
                            }
                            // When the scan ends exactly at the data's end, segment is nulled so
                            // the next node header and its prefix are still read before the loop
                            // stops.
                            segment = null;
                        }
                    }

                    if (reachedLimit) {
                        nextStep = trie[nextTriePos];
                        break;
                    }

                    pos = nextPos;
                    triePos = nextTriePos;
                }
            } else {
                // Select one of the choices by the current byte.
                nextPos = pos + 1;
                int selectByte = data[pos] & 0xff;
                // Example: scanOrSelect 2 with triePos 2 puts the choices at trie[2..3] and their
                // steps at trie[4..5], hence the offset of scanOrSelect.
                int selectChoiceLimit = triePos + scanOrSelect;
                while (true) {
                    if (triePos == selectChoiceLimit) {
                        return prefixIndex;
                    }
                    if (selectByte == trie[triePos]) {
                        nextStep = trie[triePos + scanOrSelect];

                        if (nextPos == limit) {
                            // Continue in the next segment.
                            segment = segment.next;
                            nextPos = segment.pos;
                            data = segment.data;
                            limit = segment.limit;
                            if (segment == head) {
                                segment = null;
                            }
                        }
                        break;
                    }
                    triePos++;
                }
            }

            // A non-negative step is the matched option's index; a negative one is the negated
            // trie position of the next node.
            if (nextStep >= 0) {
                return nextStep;
            }
            triePos = -nextStep;
            pos = nextPos;
        }

        // We ran out of data before a decision could be made.
        if (selectTruncated) {
            return -2;
        }
        // Without selectTruncated, running out of data falls back to the longest option fully
        // matched so far.
        return prefixIndex;
    }

    /**
     * Shared zero-length long array.
     */
    public static final long[] EMPTY_LONGS = new long[0];
}
